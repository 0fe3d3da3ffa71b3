/*
 * Checks how profile links copied to the clipboard reach the queue list when the main screen opens
 * or resumes. servePages runs an HTTP server on a free loopback port that forwards each path to
 * instagram.url(), rewrites one piece of text and holds every reply until gate is counted down,
 * then points the instagram.url property at itself; restoreInstagram puts the property back and
 * stops the server after each test.
 */
package com.fenritor.profileviewer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenritor.profileviewer.realm.Token;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.realm.Realm;

public class QueueTest extends AppTest {
    /**
     * Until this is counted down, each page request waits in the server thread; after ten seconds
     * await just returns false and the page is served anyway.
     */
    final CountDownLatch gate = new CountDownLatch(1);
    HttpServer pages;

    /** Serves the stand-in's profile pages once the gate opens, with the given text replaced. */
    void servePages(String from, String to) throws Exception {
        pages = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pages.createContext("/", ex -> {
            // The path minus its leading slash is appended to the upstream base, so a request for
            // /alice/ fetches instagram.url() + "alice/".
            try (InputStream in = new URL(instagram.url() + ex.getRequestURI().getPath().substring(1)).openStream()) {
                gate.await(10, TimeUnit.SECONDS);
                // The \\A delimiter makes Scanner return the whole stream as one token; the length
                // sent is that of the re-encoded bytes after the replacement, not of the upstream
                // page.
                byte[] page = new Scanner(in, "UTF-8").useDelimiter("\\A").next().replace(from, to).getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, page.length);
                ex.getResponseBody().write(page);
            } catch (InterruptedException e) {
                ex.sendResponseHeaders(500, -1);
            }
            ex.close();
        });
        pages.start();
        System.setProperty("instagram.url", "http://127.0.0.1:" + pages.getAddress().getPort() + "/");
    }

    @After
    public void restoreInstagram() {
        System.setProperty("instagram.url", instagram.url());
        if (pages != null) pages.stop(0);
    }

    static ClipboardManager clipboard() {
        return (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    static String clipboardText() {
        return String.valueOf(clipboard().getPrimaryClip().getItemAt(0).getText());
    }

    static int queued() {
        return Realm.getDefaultInstance().where(Token.class).findAll().size();
    }

    static String firstRow(RecyclerView list, int id) {
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void copiedProfileLinksAreQueuedAndListed() throws Exception {
        servePages(".png\"", ".png?size\\u003d150\"");
        copy("https://www.instagram.com/alice/");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        RecyclerView list = main.findViewById(R.id.rv_queue);
        View progress = main.findViewById(R.id.progress);
        // While the fetch is held at the gate: the queue tab (index 1) is selected, the link has
        // been taken off the clipboard, and the progress view shows.
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals("", clipboardText());
        assertEquals(View.VISIBLE, progress.getVisibility());
        gate.countDown();
        waitFor("alice listed", () -> list.getChildCount() == 1);
        assertEquals("alice", firstRow(list, R.id.username));
        assertEquals("Alice & Archer", firstRow(list, R.id.name));
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(0, queued());
        list.getChildAt(0).performClick();
        assertEquals(instagram.url() + "pics/alice.png?size=150",
                shadowOf(main).getNextStartedActivity().getStringExtra("profileUrl"));

        // Leaving for tab 0 and then pausing and resuming acts as a return to the app; the http
        // link without www is queued too, and the queue tab is chosen again.
        tabs.getTabAt(0).select();
        copy("http://instagram.com/bob/");
        controller.pause().resume();
        assertEquals(1, tabs.getSelectedTabPosition());
        waitFor("bob listed", () -> list.getChildCount() == 1 && "bob".equals(firstRow(list, R.id.username)));

        tabs.getTabAt(0).select();
        // A post link is not a profile: it stays on the clipboard, the tab stays at 0, nothing is
        // queued and bob's row remains.
        copy("https://www.instagram.com/p/XYZ/");
        controller.pause().resume();
        idle();
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals("https://www.instagram.com/p/XYZ/", clipboardText());
        assertEquals(0, queued());
        assertEquals("bob", firstRow(list, R.id.username));
    }

    @Test
    public void profilePageWithoutAMarkerDropsTheProfile() throws Exception {
        // Deleting every "profilePage_ leaves the page without its marker; the gate opens at once
        // because no loading state is checked here.
        servePages("\"profilePage_", "");
        gate.countDown();
        copy("https://www.instagram.com/alice/");
        MainActivity main = startMain();
        View progress = main.findViewById(R.id.progress);
        waitFor("queue loaded", () -> progress.getVisibility() == View.GONE);
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.rv_queue)).getChildCount());
        assertEquals(0, queued());
    }
}
