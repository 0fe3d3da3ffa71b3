/*
 * Tests PhotoActivity opened from the search, queue and history lists. Each view costs 2 coins,
 * caches the picture as username.png and stores a SavedUser, and with 0 coins a click shows the
 * coin dialog instead. Other tests cover the HD button, shown only when signed in and costing 8,
 * saving to the gallery for 5, the storage-permission flow, and launching Instagram only when it
 * is installed. A failing server leaves the results and the coins unchanged. signIn writes a data
 * file and points firestore.data at it, and the app's session then loads from it.
 */
package com.fenritor.profileviewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenritor.profileviewer.helper.CoinManager;
import com.fenritor.profileviewer.helper.InstagramSession;
import com.fenritor.profileviewer.realm.SavedUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import io.realm.Realm;
import retrofit2.HttpException;

public class PhotoTest extends AppTest {
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    static File saved(String name) {
        // The file a save is expected in: ProfileViewer/name under the public Pictures directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ProfileViewer/" + name);
    }

    static PhotoActivity openFromSearch(MainActivity main, String query) throws Exception {
        RecyclerView list = main.findViewById(R.id.rv_search_result);
        ((EditText) main.findViewById(R.id.search_box)).setText(query);
        // Waits for the row whose username equals the query, so the query must be a full username.
        waitFor("results", () -> row(list, query) != null);
        row(list, query).performClick();
        return shown(startNext(main, PhotoActivity.class));
    }

    static PhotoActivity shown(PhotoActivity photo) throws Exception {
        // A photo counts as shown when a drawable is set and the progress bar is hidden; both are
        // read from the activity's fields.
        waitFor("photo", () -> photo.pvProfile.getDrawable() != null && photo.pBar.getVisibility() == View.GONE);
        return photo;
    }

    static View menuButton(Activity activity, int text) {
        // Menu buttons are found by their visible text, the value of the string resource, via a
        // depth-first search.
        return find(activity.getWindow().getDecorView(), activity.getString(text));
    }

    static View find(View view, String text) {
        // Returns the first matching TextView in depth-first order, or null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static boolean coinDialogShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The coin dialog is recognized by its watch-video row, so another dialog on top does not
        // count.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.layoutWatchVideo) != null;
    }

    static void signIn() throws Exception {
        File data = File.createTempFile("firestore", ".json");
        Files.write(data.toPath(), ("{\"9J5oBLkPQ4jwtmpjumBJ\":{\"J6N0jc4YjBTVryasuvU9\":"
                + "{\"session\":\"s\",\"session_exp\":1,\"user\":\"u\",\"user_exp\":1}}}").getBytes(StandardCharsets.UTF_8));
        // newProcess clears this property before each test, so only the tests that call signIn see
        // the file.
        System.setProperty("firestore.data", data.getPath());
    }

    @Test
    public void viewingAPhotoFromSearchQueueAndHistorySpendsTwoCoins() throws Exception {
        // A profile link on the clipboard before start ends up as bob in the queue, which is
        // waited for below.
        copy("https://www.instagram.com/bob/");
        MainActivity main = startMain();
        PhotoActivity photo = openFromSearch(main, "alice");
        assertTrue(new File(photo.getCacheDir(), "alice.png").isFile());
        assertEquals(View.GONE, photo.btnGetHD.getVisibility());
        // 10 - 2 = 8 after the first view; the HD button is hidden because there is no signed-in
        // session.
        assertEquals(8, CoinManager.getInstance().getCoins());
        RecyclerView queue = main.findViewById(R.id.rv_queue);
        RecyclerView history = main.findViewById(R.id.rv_history);
        waitFor("alice in history", () -> row(history, "alice") != null);

        waitFor("bob queued", () -> row(queue, "bob") != null);
        row(queue, "bob").performClick();
        shown(startNext(main, PhotoActivity.class));
        // A view from the queue costs 2 as well: 8 - 2 = 6.
        assertEquals(6, CoinManager.getInstance().getCoins());
        waitFor("bob in history", () -> row(history, "bob") != null);
        row(history, "alice").performClick();
        photo = shown(startNext(main, PhotoActivity.class));
        assertEquals("alice", photo.getTitle().toString());
        assertEquals(4, CoinManager.getInstance().getCoins());
        // Opening alice a second time, from History, stores a second SavedUser, and the balance
        // goes 6 - 2 = 4.
        assertEquals(2, Realm.getDefaultInstance().where(SavedUser.class).equalTo("username", "alice").findAll().size());

        // Two direct spends take 4 - 2 - 2 to 0.
        CoinManager.getInstance().spendViewCoins();
        CoinManager.getInstance().spendViewCoins();
        assertEquals(0, CoinManager.getInstance().getCoins());
        // ShadowDialog.reset clears the earlier dialog, so coinDialogShown judges only this click.
        // With 0 coins, each list opens the coin dialog and starts nothing.
        for (View row : new View[]{row(main.findViewById(R.id.rv_search_result), "alice"), row(queue, "bob"), row(history, "bob")}) {
            ShadowDialog.reset();
            row.performClick();
            idle();
            assertTrue(coinDialogShown());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        assertEquals(0, CoinManager.getInstance().getCoins());
    }

    @Test
    public void getHdShowsTheHdPictureSpendsEightAndHidesTheButton() throws Exception {
        signIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The session loads in the background from the firestore data, so the test polls before
        // opening a photo.
        waitFor("session", () -> InstagramSession.getInstance().isLoggedIn());
        PhotoActivity photo = openFromSearch(controller.get(), "alice");
        assertEquals(View.VISIBLE, photo.btnGetHD.getVisibility());
        Object before = photo.pvProfile.getDrawable();

        photo.btnGetHD.performClick();
        // The HD image replaces the drawable, and the balance goes 10 - 2 - 8 = 0.
        waitFor("HD photo", () -> photo.pvProfile.getDrawable() != before && photo.pBar.getVisibility() == View.GONE);
        assertEquals(View.GONE, photo.btnGetHD.getVisibility());
        assertEquals(0, CoinManager.getInstance().getCoins());
        controller.pause().resume();
        // Pausing and resuming brings up the rate dialog, which is recognized by its smile-rating
        // view.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.rate_dialog_smile_rating));
    }

    @Test
    public void saveToGalleryCopiesUnderUniqueNamesAndSpendsFive() throws Exception {
        // Granting the permission up front lets the download save at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        PhotoActivity photo = openFromSearch(startMain(), "alice");
        byte[] picture = Files.readAllBytes(new File(photo.getCacheDir(), "alice.png").toPath());
        View download = menuButton(photo, R.string.fa_download);
        download.performClick();
        // The saved file is a byte-for-byte copy of the cached picture, and 8 - 5 = 3.
        assertArrayEquals(picture, Files.readAllBytes(saved("alice.png").toPath()));
        assertEquals("Photo saved", ShadowToast.getTextOfLatestToast());
        assertEquals(3, CoinManager.getInstance().getCoins());

        download.performClick();
        // With 3 coins, fewer than 5, the coin dialog shows and nothing is spent.
        assertTrue(coinDialogShown());
        assertEquals(3, CoinManager.getInstance().getCoins());
        CoinManager.getInstance().addCoins(5);
        download.performClick();
        // alice.png already exists, so the second save takes the numbered name; 3 + 5 - 5 = 3.
        assertArrayEquals(picture, Files.readAllBytes(saved("alice.001.png").toPath()));
        assertEquals(3, CoinManager.getInstance().getCoins());
    }

    @Test
    public void storagePermissionRationaleAllowsAndNeverAskWarns() throws Exception {
        PhotoActivity photo = openFromSearch(startMain(), "alice");
        View download = menuButton(photo, R.string.fa_download);
        download.performClick();
        PermissionsRequest request = shadowOf(photo).getLastRequestedPermission();
        // Without the permission, the download requests it with code 0. A denial without a
        // rationale shows the never-ask warning and saves nothing.
        assertEquals(0, request.requestCode);
        photo.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(photo.getString(R.string.dialog_permission_never_ask_warning), ShadowToast.getTextOfLatestToast());
        assertFalse(saved("alice.png").exists());

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        download.performClick();
        // With the rationale flag set, a click shows a dialog instead of requesting, so the last
        // request is still the same object; its positive button requests again.
        assertSame(request, shadowOf(photo).getLastRequestedPermission());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNotSame(request, shadowOf(photo).getLastRequestedPermission());
        assertArrayEquals(STORAGE, shadowOf(photo).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        photo.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        // Once granted, the result handler saves the photo and spends 5: 8 - 5 = 3.
        assertTrue(saved("alice.png").isFile());
        assertEquals(3, CoinManager.getInstance().getCoins());
    }

    @Test
    public void instagramButtonsLaunchInstagramOnlyWhenInstalled() throws Exception {
        MainActivity main = startMain();
        PhotoActivity photo = openFromSearch(main, "alice");
        View queueButton = main.findViewById(R.id.instagram);
        View photoButton = menuButton(photo, R.string.fa_instagram);
        queueButton.performClick();
        photoButton.performClick();
        idle();
        // With no app able to handle the Instagram intent, neither button starts anything.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(shadowOf(photo).getNextStartedActivity());

        // Registers an app that answers Instagram's launcher intent, so the launch can resolve.
        install(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.instagram.android"),
                "com.instagram.android", "com.instagram.android.Main");
        queueButton.performClick();
        Intent fromQueue = shadowOf(main).getNextStartedActivity();
        photoButton.performClick();
        Intent fromPhoto = shadowOf(photo).getNextStartedActivity();
        assertEquals("com.instagram.android", fromQueue.getComponent().getPackageName());
        // The queue button's intent adds FLAG_ACTIVITY_NEW_TASK, while the photo button opens the
        // profile URL for the user shown.
        assertTrue((fromQueue.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("com.instagram.android", fromPhoto.getComponent().getPackageName());
        assertEquals("http://instagram.com/_u/alice", fromPhoto.getDataString());
    }

    @Test
    public void failingServerKeepsTheListAndSpendsNothing() throws Exception {
        signIn();
        MainActivity main = startMain();
        waitFor("session", () -> InstagramSession.getInstance().isLoggedIn());
        PhotoActivity photo = openFromSearch(main, "alice");
        RecyclerView list = main.findViewById(R.id.rv_search_result);
        ((EditText) main.findViewById(R.id.search_box)).setText("ali");
        // getChildCount counts laid-out rows, two for "ali".
        waitFor("two results", () -> list.getChildCount() == 2);
        // Corrupting the users file makes the next search fail with HTTP 500, which the app logs
        // under the Crashlytics tag.
        Files.write(usersFile, "not json".getBytes(StandardCharsets.UTF_8));
        ((EditText) main.findViewById(R.id.search_box)).setText("alin");
        waitFor("search error", () -> ShadowLog.getLogsForTag("Crashlytics").stream()
                .anyMatch(l -> l.throwable instanceof HttpException && ((HttpException) l.throwable).code() == 500));
        // The failed search leaves the two earlier rows in place.
        assertEquals(2, list.getChildCount());
        photo.btnGetHD.performClick();
        waitFor("HD error", () -> photo.pBar.getVisibility() == View.GONE);
        // The failed HD request hides the progress bar, keeps the button and spends nothing, so
        // the balance stays at 10 - 2 = 8.
        assertEquals(View.VISIBLE, photo.btnGetHD.getVisibility());
        assertEquals(8, CoinManager.getInstance().getCoins());
    }
}
