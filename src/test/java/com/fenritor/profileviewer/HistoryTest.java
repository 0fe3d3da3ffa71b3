/*
 * Views two profiles through search and PhotoActivity, then opens the History tab. The list shows
 * an ad row followed by the profiles newest first, with the badge only for the verified user. The
 * balance updates live (10 - 2 - 2 = 6, then +10 for a video = 16) and a row can be deleted. A
 * balance change after the activity is destroyed adds no Crashlytics error log.
 */
package com.fenritor.profileviewer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.fenritor.profileviewer.helper.CoinManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

public class HistoryTest extends ScreenTest {

    /**
     * Opens the profile from search, then waits until the balance has dropped by 2, the cost of a
     * view. Only after that does it finish the photo and resume the main activity, so History
     * already holds the entry.
     */
    private void view(MainActivity activity, String username) throws Exception {
        int coins = CoinManager.getInstance().getCoins();
        RecyclerView results = activity.findViewById(R.id.rv_search_result);
        activity.<EditText>findViewById(R.id.search_box).setText(username);
        waitFor(username + " found", () -> row(results, username) != null);
        row(results, username).performClick();
        main.pause();
        PhotoActivity photo = startNext(activity, PhotoActivity.class);
        waitFor(username + " viewed", () -> CoinManager.getInstance().getCoins() == coins - 2);
        photo.finish();
        main.resume();
        idle();
    }

    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Ad rows are recognized by their adTitle view and report that title; every other row
            // reports its username.
            rows.add(text(row, row.findViewById(R.id.adTitle) != null ? R.id.adTitle : R.id.username));
        }
        return rows;
    }

    @Test
    public void viewedProfilesNewestFirstWithLiveBalanceAndDelete() throws Exception {
        MainActivity activity = start();
        consent(AlertDialog.BUTTON_POSITIVE);
        view(activity, "alice");
        view(activity, "bob");
        activity.<TabLayout>findViewById(R.id.tabs).getTabAt(2).select();
        idle();
        View page = page(activity, HistoryFragment.class);
        RecyclerView list = page.findViewById(R.id.rv_history);
        assertEquals(asList("Ad", "bob", "alice"), rows(list));
        assertEquals(View.VISIBLE, row(list, "alice").findViewById(R.id.badge).getVisibility());
        assertEquals(View.GONE, row(list, "bob").findViewById(R.id.badge).getVisibility());
        assertEquals("You have 6 coins", text(page, R.id.balanceText));

        page.findViewById(R.id.balance).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutWatchVideo).performClick();
        idle();
        assertEquals("You have 16 coins", text(page, R.id.balanceText));

        row(list, "bob").findViewById(R.id.delete).performClick();
        idle();
        assertEquals(asList("Ad", "alice"), rows(list));

        // Counting Crashlytics error logs before and after proves that the balance change made
        // after destroy logs no new error.
        long errors = crashlyticsErrors();
        main.pause().stop().destroy();
        CoinManager.getInstance().addCoins(1);
        idle();
        assertEquals(errors, crashlyticsErrors());
    }

    private static long crashlyticsErrors() {
        return ShadowLog.getLogsForTag("Crashlytics").stream().filter(l -> l.type == Log.ERROR).count();
    }
}
