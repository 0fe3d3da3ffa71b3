/**
 * Stand-in for Fetch2's Fetch: downloads each request's URL to its file on a worker thread and
 * reports to the listeners on the main looper. Enqueue callbacks also run on the main looper.
 * Every enqueue overwrites the file (REPLACE_EXISTING). After close() nothing more is reported
 * and enqueue throws.
 */
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2core.Func;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public interface Fetch {

    Fetch enqueue(Request request, Func<Request> onEnqueued, Func<Error> onError);

    Fetch addListener(FetchListener listener);

    Fetch removeListener(FetchListener listener);

    void close();

    class Impl implements Fetch {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final Set<FetchListener> listeners = new CopyOnWriteArraySet<>();
        private final ExecutorService executor;
        private volatile boolean closed;

        private Impl(FetchConfiguration configuration) {
            executor = Executors.newFixedThreadPool(configuration.getDownloadConcurrentLimit(), r -> {
                Thread t = new Thread(r, "fetch-download");
                t.setDaemon(true);
                return t;
            });
        }

        /** A new Fetch each call. */
        public static Fetch getInstance(FetchConfiguration configuration) {
            return new Impl(configuration);
        }

        @Override
        public Fetch enqueue(Request request, Func<Request> onEnqueued, Func<Error> onError) {
            // onError is never called because this stub refuses no request; Fetch2 reports enqueue
            // failures, such as a file that already exists, through it.
            if (closed) throw new IllegalStateException("Fetch is closed");
            Item item = new Item(request.getUrl(), request.getFile());
            if (onEnqueued != null) onMain(() -> onEnqueued.call(request));
            report(l -> l.onAdded(item));
            report(l -> l.onQueued(item, false));
            executor.execute(() -> download(item));
            return this;
        }

        /**
         * Unlike Fetch2, this sends no onProgress, onPaused or onWaitingNetwork events, and it
         * does not consult the request's priority or network type.
         */
        private void download(Item item) {
            if (closed) return;
            report(l -> l.onStarted(item, Collections.<DownloadBlock>emptyList(), 1));
            File file = new File(item.getFile());
            File part = new File(item.getFile() + ".part");
            try {
                File parent = file.getAbsoluteFile().getParentFile();
                if (parent != null) parent.mkdirs();
                URLConnection connection = new URL(item.getUrl()).openConnection();
                connection.setConnectTimeout(20000);
                connection.setReadTimeout(20000);
                if (connection instanceof HttpURLConnection) {
                    int code = ((HttpURLConnection) connection).getResponseCode();
                    if (code < 200 || code > 299) {
                        ((HttpURLConnection) connection).disconnect();
                        throw new IOException("HTTP " + code + " for " + item.getUrl());
                    }
                }
                try (InputStream in = connection.getInputStream()) {
                    Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                report(l -> l.onCompleted(item));
            } catch (Exception e) {
                part.delete();
                Error error = new Error(e);
                report(l -> l.onError(item, error, e));
            }
        }

        private interface Event {
            void send(FetchListener listener);
        }

        /** Sends an event to the listeners registered when it runs on the main looper. */
        private void report(Event event) {
            onMain(() -> {
                for (FetchListener listener : listeners) {
                    if (closed) return;
                    event.send(listener);
                }
            });
        }

        private void onMain(Runnable runnable) {
            mainHandler.post(() -> {
                if (!closed) runnable.run();
            });
        }

        @Override
        public Fetch addListener(FetchListener listener) {
            listeners.add(listener);
            return this;
        }

        @Override
        public Fetch removeListener(FetchListener listener) {
            listeners.remove(listener);
            return this;
        }

        @Override
        public void close() {
            closed = true;
            listeners.clear();
            executor.shutdownNow();
        }

        /** The Download given to the listeners. */
        private static final class Item implements Download {
            private final String url;
            private final String file;

            Item(String url, String file) {
                this.url = url;
                this.file = file;
            }

            @Override
            public String getFile() {
                return file;
            }

            @Override
            public String getUrl() {
                return url;
            }
        }
    }
}
