/*
 * Shows a small overlay window at the bottom of the screen when the clipboard holds text that
 * yields a username, and acts on the user's choice. Creation reads the clipboard and, if drawing
 * overlays is allowed, inflates the view and adds it through the WindowManager. Each button
 * removes the overlay and stores the username as a Token in Realm, and two of them also open
 * MainActivity. A touch outside dismisses the overlay without saving, and every dismissal path
 * ends with stopSelf once onCreate has run.
 */
package com.fenritor.profileviewer.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;
import com.fenritor.profileviewer.MainActivity;
import com.fenritor.profileviewer.R;
import com.fenritor.profileviewer.instagram.InstagramUrlParser;
import com.fenritor.profileviewer.helper.ClipboardHelper;
import com.fenritor.profileviewer.helper.DeviceUtils;
import com.fenritor.profileviewer.realm.Token;

import io.realm.Realm;

public class FloatingService extends Service {

    private WindowManager windowManager;
    private LinearLayout floatView;
    /**
     * Set only at the end of onCreate, so stopIfActive stops the service only when the system
     * created it, not when show() is called on an instance built some other way.
     */
    private boolean active;

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        showIfAllowed(getApplicationContext());
        active = true;
    }

    /**
     * Repeats the onCreate display steps with a caller-supplied context, replacing the stored
     * WindowManager with that context's one.
     */
    public void show(Context context) {
        windowManager = (WindowManager) context.getSystemService(WINDOW_SERVICE);
        showIfAllowed(context);
    }

    private void showIfAllowed(Context context) {
        String clipText = ClipboardHelper.getClipboardText(context);
        String username = InstagramUrlParser.extractUsername(clipText);

        if (!TextUtils.isEmpty(username)) {
            if (DeviceUtils.isNougatOrAbove()) {
                // Without overlay permission nothing is added and the service keeps running with
                // no view.
                if (Settings.canDrawOverlays(context)) {
                    addFloatView(context, username);
                }
            } else {
                addFloatView(context, username);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addFloatView(Context context, String username) {
        floatView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.service_clipboard_float, null);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // FLAG_NOT_FOCUSABLE keeps key input with the app underneath. FLAG_WATCH_OUTSIDE_TOUCH is
        // what delivers the ACTION_OUTSIDE events that onFloatTouch uses to dismiss the view.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        params.format = PixelFormat.RGBA_8888;
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.x = 0;
        params.y = 0;

        // Exactly one branch always runs, so the window type set above is replaced here. From
        // Oreo, apps must use TYPE_APPLICATION_OVERLAY.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        Button btnAdd = floatView.findViewById(R.id.add);
        btnAdd.setOnClickListener(view -> onAddClicked(username, view));

        Button btnShow = floatView.findViewById(R.id.show);
        btnShow.setOnClickListener(view -> onShowClicked(username, context, view));

        ImageView icon = floatView.findViewById(R.id.icon);
        icon.setOnClickListener(view -> onIconClicked(username, context, view));

        floatView.setOnTouchListener((v, event) -> onFloatTouch(v, event));

        // If adding fails, the error is logged and no view appears, but the service stays alive.
        try {
            windowManager.addView(floatView, params);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Removes the view before saving, so the overlay disappears even when the Realm write is slow.
     * This is the only button that saves without opening the app.
     */
    private void onAddClicked(String username, View view) {
        windowManager.removeView(floatView);
        saveClip(username);
        stopIfActive();
    }

    private void onShowClicked(String username, Context context, View view) {
        windowManager.removeView(floatView);
        saveClip(username);
        openMainActivity(context);
        stopIfActive();
    }

    /**
     * Does the same as the show button: remove, save, open and stop.
     */
    private void onIconClicked(String username, Context context, View view) {
        windowManager.removeView(floatView);
        saveClip(username);
        openMainActivity(context);
        stopIfActive();
    }

    // A touch outside the floating view dismisses it.
    private boolean onFloatTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            windowManager.removeView(floatView);
            stopIfActive();
        }
        // Returning false leaves the event unconsumed.
        return false;
    }

    private void stopIfActive() {
        if (active) {
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * executeTransaction commits the copy, or cancels it if the callback throws. The instance is
     * closed afterwards to release the reference taken by getDefaultInstance.
     */
    private void saveClip(String username) {
        final Token token = new Token(username);
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(transactionRealm -> saveClipItem(token, transactionRealm));
        realm.close();
    }

    private static void saveClipItem(Token token, Realm realm) {
        realm.copyToRealm(token);
    }

    private void openMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.putExtra("from", "service");
        // NEW_TASK is required when starting an activity from a service context. SINGLE_TOP
        // delivers the intent to an existing top MainActivity instead of creating another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
