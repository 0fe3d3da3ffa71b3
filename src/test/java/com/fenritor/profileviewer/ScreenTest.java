/*
 * Holds the controller from start, so later calls can pause and resume the same MainActivity
 * instance with a simulated time gap; also provides lookups for fragment views and their text.
 */
package com.fenritor.profileviewer;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The main screen kept by its controller, so that tests can leave it and come back. */
abstract class ScreenTest extends AppTest {
    ActivityController<MainActivity> main;

    MainActivity start() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return main.get();
    }

    void comeBack(long afterMillis) {
        main.pause();
        // The clock moves only between pause and resume, so the resumed activity sees exactly
        // afterMillis elapsed since pausing.
        ShadowSystemClock.advanceBy(Duration.ofMillis(afterMillis));
        main.resume();
        idle();
    }

    static View page(MainActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        // Null when no fragment of that type is attached.
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
