/*
 * Runs the app once under Robolectric against a local InstagramServer fed from stubs/users.json.
 * It then prints every shown, non-empty text on the main screen, walking the view tree depth-first
 * from the window's decor view.
 */
package com.fenritor.profileviewer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

import server.InstagramServer;

/**
 * The start (README): Robolectric creates App from the manifest, then MainActivity is created,
 * started and resumed against the Instagram stand-in with stubs/users.json, and the texts that the
 * main screen shows are printed. Not a test: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // Port 0 lets the server pick a free port, and url() then reports it; the property is set
        // before MainActivity is built.
        InstagramServer instagram = new InstagramServer(Paths.get("stubs/users.json"), 0);
        instagram.start();
        System.setProperty("instagram.url", instagram.url());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main-thread work that the lifecycle callbacks posted, so the printout shows the
        // screen after that work rather than right after setup.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Main screen:");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Recurses into every child, so text nested at any depth is printed in layout
                // order.
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
