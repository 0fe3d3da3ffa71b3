/*
 * Covers the bar shown over other apps when an Instagram profile link is copied. Its add, show and
 * icon controls each queue the username as a Realm Token, and a touch outside dismisses it without
 * queueing. It also checks that ClipboardService starts FloatingService only for profile links and
 * that the service stops itself after queueing. Without overlay permission no bar appears, and the
 * Queue page's warning becomes visible within 1100 ms and opens the overlay settings.
 */
package com.fenritor.profileviewer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;

import com.fenritor.profileviewer.realm.Token;
import com.fenritor.profileviewer.service.ClipboardService;
import com.fenritor.profileviewer.service.FloatingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

public class FloatingBarTest extends ScreenTest {
    private static final String ALICE = "https://www.instagram.com/alice/";
    private final Application app = RuntimeEnvironment.getApplication();

    private void copyAndIdle(String text) {
        copy(text);
        idle();
    }

    /**
     * Finds the bar among the views attached to the window manager by its add button; null means
     * no bar is showing.
     */
    private View bar() {
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (view.findViewById(R.id.add) != null) return view;
        }
        return null;
    }

    /**
     * Lists every Token value in the order findAll returns them from the default Realm.
     */
    private static List<String> queued() {
        List<String> names = new ArrayList<>();
        for (Token token : Realm.getDefaultInstance().where(Token.class).findAll()) names.add(token.getValue());
        return names;
    }

    @Test
    public void copiedLinkShowsBarThatQueuesTheNameAndOpensTheQueue() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity activity = start();
        copyAndIdle(ALICE);
        bar().findViewById(R.id.add).performClick();
        assertNull(bar());
        assertEquals(asList("alice"), queued());
        // Add only queues the name and starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        // The query part of the link is dropped; only "bob" is queued, as the later assert shows.
        copyAndIdle("https://www.instagram.com/bob/?hl=en");
        bar().findViewById(R.id.show).performClick();
        copyAndIdle("http://instagram.com/alina/");
        bar().findViewById(R.id.icon).performClick();
        assertNull(bar());
        assertEquals(asList("alice", "bob", "alina"), queued());
        // Show and icon both queue; the first activity started after them carries the extra
        // from=service.
        assertEquals("service", shadowOf(app).getNextStartedActivity().getStringExtra("from"));
        copyAndIdle(ALICE);
        // ACTION_OUTSIDE removes the bar without queueing, so the queue stays at three names.
        bar().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertNull(bar());
        assertEquals(3, queued().size());

        // Pauses the running activity before startNext builds the MainActivity it asked for; the
        // new one opens on tab 1, Queue.
        main.pause();
        MainActivity opened = startNext(activity, MainActivity.class);
        assertEquals(1, opened.<TabLayout>findViewById(R.id.tabs).getSelectedTabPosition());
        // Moves the looper clock 1100 ms forward so the delayed warning check runs; with the
        // permission granted, the warning stays hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(View.GONE, page(opened, QueueFragment.class).findViewById(R.id.warning).getVisibility());
    }

    @Test
    public void clipboardServiceStartsTheBarServiceWhichStopsWhenDone() {
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildService(ClipboardService.class).create();
        // A post link under /p/ is not a profile link, so no service start is recorded.
        copyAndIdle("https://www.instagram.com/p/Bx1yz/");
        assertNull(shadowOf(app).getNextStartedService());
        copyAndIdle(ALICE);
        Intent intent = shadowOf(app).getNextStartedService();
        // Robolectric only records the service start; the recorded intent is used to build and
        // create FloatingService here.
        FloatingService service = Robolectric.buildService(FloatingService.class, intent).create().get();
        bar().findViewById(R.id.add).performClick();
        assertEquals(asList("alice"), queued());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void withoutOverlayPermissionNoBarAndTheQueueWarningOpensSettings() {
        MainActivity activity = start();
        copyAndIdle(ALICE);
        assertNull(bar());
        View warning = page(activity, QueueFragment.class).findViewById(R.id.warning);
        assertEquals(View.GONE, warning.getVisibility());
        // The warning is still hidden right after start and appears only once 1100 ms of looper
        // time have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(View.VISIBLE, warning.getVisibility());
        warning.performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // The settings intent targets this app's own package through a "package:" data URI.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }
}
