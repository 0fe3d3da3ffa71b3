/*
 * Drives the coin dialog from the History page. Each rewarded video adds 10 (10, then 20, then
 * 30), and the second one shows a progress dialog while it loads. Following the sample account
 * pays 12, but only after the app has been away for at least 4000 ms, and only once; after that
 * the follow row is hidden.
 */
package com.fenritor.profileviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CoinsTest extends ScreenTest {
    private View history;

    /**
     * Clicking the balance opens a new dialog on every call, and the row is taken from the latest
     * dialog.
     */
    private View coinDialogRow(int id) {
        history.findViewById(R.id.balance).performClick();
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private void assertCoins(int coins) {
        // Reads the balance from the page's text, not from CoinManager, so the screen's update is
        // checked too.
        assertEquals("You have " + coins + " coins", text(history, R.id.balanceText));
    }

    @Test
    public void rewardedVideosAndFollowEarnCoins() {
        MainActivity activity = start();
        consent(AlertDialog.BUTTON_POSITIVE);
        history = page(activity, HistoryFragment.class);
        coinDialogRow(R.id.layoutWatchVideo).performClick();
        idle();
        assertCoins(20);
        coinDialogRow(R.id.layoutWatchVideo).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        idle();
        assertFalse(loading.isShowing());
        assertCoins(30);

        coinDialogRow(R.id.layoutFollow).performClick();
        Intent follow = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.instagram.android", follow.getPackage());
        assertEquals("http://instagram.com/_u/sample_account", follow.getDataString());
        // Returning after 4000 ms pays the follow: 30 + 12 = 42.
        comeBack(4000);
        assertCoins(42);
        assertEquals(View.GONE, coinDialogRow(R.id.layoutFollow).getVisibility());
    }

    @Test
    public void followPaysOnlyAfterFourSecondsAndOnlyOnce() {
        history = page(start(), HistoryFragment.class);
        coinDialogRow(R.id.layoutFollow).performClick();
        // At 3999 ms nothing is paid and the row stays visible. The second follow pays once, even
        // after a further 60000 ms return: 10 + 12 = 22.
        comeBack(3999);
        assertCoins(10);
        View follow = coinDialogRow(R.id.layoutFollow);
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        comeBack(4000);
        comeBack(60000);
        assertCoins(22);
    }
}
