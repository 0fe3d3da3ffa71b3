/*
 * Gives subclass tests a shared server, a user list written to disk before every test, and helpers
 * for Robolectric's main looper, dialogs, package manager, clipboard and activity starts. A test
 * builds activities with startMain or startNext, then calls idle or waitFor so that posted work
 * finishes. waitFor also polls, because server calls and image loads finish on other threads.
 */
package com.fenritor.profileviewer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appodeal.ads.Appodeal;
import com.fenritor.profileviewer.helper.CoinManager;
import com.fenritor.profileviewer.helper.InstagramSession;
import com.fenritor.profileviewer.helper.RateHelper;
import com.fenritor.profileviewer.service.ClipboardService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import server.InstagramServer;

/**
 * Starts the app as Android does (App from the manifest, then the activities it opens) against one
 * Instagram stand-in server for the whole run. Every test starts like a new process: the app's
 * singletons and the ad SDK's static state are cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * With three users, the search "ali" matches two and "al" matches three. The list is written
     * to usersFile again before every test, so a test that corrupts the file does not affect the
     * next one.
     */
    static final String USERS = "["
            + "{\"pk\":\"1\",\"username\":\"alice\",\"full_name\":\"Alice & Archer\",\"is_verified\":true},"
            + "{\"pk\":\"2\",\"username\":\"alina\",\"full_name\":\"Alina Brook\",\"is_verified\":false},"
            + "{\"pk\":\"3\",\"username\":\"bob\",\"full_name\":\"Bob Stone\",\"is_verified\":false}]";

    /**
     * Both fields are static and are created only while instagram is null, so later test classes
     * reuse the same server and file.
     */
    static InstagramServer instagram;
    static Path usersFile;

    @BeforeClass
    public static void startInstagram() throws Exception {
        if (instagram == null) {
            usersFile = Files.createTempFile("users", ".json");
            instagram = new InstagramServer(usersFile, 0);
            instagram.start();
        }
        // Set again for every class, so the property points at this server even if something else
        // changed it.
        System.setProperty("instagram.url", instagram.url());
    }

    @Before
    public void newProcess() throws Exception {
        // Drops the firestore.data path that PhotoTest.signIn may have set, so data from an
        // earlier test is not read.
        System.clearProperty("firestore.data");
        Files.write(usersFile, USERS.getBytes(StandardCharsets.UTF_8));
        // Each class keeps its object in a static INSTANCE field. The loop keeps that object and
        // copies every non-static field into it from a newly constructed instance, so references
        // already held elsewhere see the reset state. A class without INSTANCE or without a
        // no-argument constructor makes this throw.
        for (Class<?> singleton : new Class<?>[]{InstagramSession.class, CoinManager.class,
                RateHelper.class, RateAppDialog.class, CoinDialog.class}) {
            Field instance = singleton.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            Constructor<?> constructor = singleton.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object fresh = constructor.newInstance();
            for (Field field : singleton.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(instance.get(null), field.get(fresh));
                }
            }
        }
        // Puts the Appodeal statics and ClipboardService's running flag back to their initial
        // values, so ad and service state from the previous test does not carry over.
        setStatic(Appodeal.class, "loadedTypes", 0);
        setStatic(Appodeal.class, "nativeCallbacks", null);
        setStatic(Appodeal.class, "rewardedVideoCallbacks", null);
        setStatic(ClipboardService.class, "running", false);
        // ButterKnife's click debounce is static: a click left pending by an earlier test would block the next.
        setStatic(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * Writes a static field by name, even a private one; the null receiver means it works only for
     * static fields.
     */
    static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds; network and Glide work run on other threads. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Gives up after 500 rounds of idle plus a 20 ms sleep, about 10 seconds. The condition is
        // checked right after each idle, so work that was already queued passes without any sleep.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    static MainActivity startMain() {
        // setup() drives the activity through create, start, post-create, resume and visible, and
        // idle then runs what those callbacks posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Answers the dialog on top (the consent dialog at the first start) with the given button. */
    static void consent(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Lets the work posted by the click run before the test checks its effects.
        idle();
    }

    /** Makes an app that handles the intent installed. */
    static void install(Intent intent, String packageName, String activityName) {
        // Registered for exactly this intent, so only queries matching it resolve to the package;
        // other intents stay unresolved.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = activityName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /**
     * Sets the primary clip with an empty label; callers idle afterwards so that work posted in
     * response can run.
     */
    static void copy(String text) {
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", text));
    }

    /** The list row that shows the given username, or null. */
    static View row(ViewGroup list, String username) {
        // Only looks at attached children, so rows that are not laid out are not found. Rows
        // without a username view, such as ad rows, are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View name = list.getChildAt(i).findViewById(R.id.username);
            if (name != null && username.equals(((TextView) name).getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    /** Starts the activity that the given one asked for, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T startNext(Activity from, Class<T> type) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each call consumes one recorded
        // start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        // Built with the recorded intent, so the new activity gets the extras and data it was
        // started with.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }
}
