/*
 * Keeps a clipboard listener alive for as long as this service exists and starts FloatingService
 * whenever new clipboard text yields a non-empty username. onCreate registers the listener and
 * sets a static running flag. onDestroy clears the flag, removes the listener and, on releases
 * before Oreo, asks for the service to be started again.
 */
package com.fenritor.profileviewer.service;

import android.app.Service;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.fenritor.profileviewer.instagram.InstagramUrlParser;
import com.fenritor.profileviewer.helper.ClipboardHelper;

public class ClipboardService extends Service {

    /**
     * Static so callers can check isRunning without a reference to the instance; it is true only
     * between onCreate and onDestroy.
     */
    private static boolean running;
    /**
     * Kept in a field so onDestroy can remove the exact listener object that was registered.
     */
    private ClipboardManager.OnPrimaryClipChangedListener clipListener;
    private ClipboardManager clipboardManager;

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        registerListener();
    }

    private void registerListener() {
        clipListener = () -> onClipChanged();
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboardManager.addPrimaryClipChangedListener(clipListener);
    }

    private void onClipChanged() {
        String clipText = ClipboardHelper.getClipboardText(this);
        handleClipText(clipText);
    }

    private void handleClipText(String clipText) {
        // Startup depends only on this check. Text that yields an empty or null username is
        // ignored, so unrelated copies never open the overlay.
        String username = InstagramUrlParser.extractUsername(clipText);
        if (!TextUtils.isEmpty(username)) {
            startService(new Intent(this, FloatingService.class));
        }
    }

    private void unregisterListener() {
        if (clipboardManager != null) {
            clipboardManager.removePrimaryClipChangedListener(clipListener);
        }
    }

    public static boolean isRunning() {
        return running;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which registers
        // the listener again through onCreate.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
        unregisterListener();
        restartOnOldSdk();
    }

    // Before Oreo, starts this service once more when it goes away.
    private void restartOnOldSdk() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {
                Intent intent = new Intent(this, ClipboardService.class);
                startService(intent);
            } catch (Exception e) {
                // A failed restart is only logged. The service then stays stopped until something
                // starts it again.
                Crashlytics.logException(e);
            }
        }
    }
}
