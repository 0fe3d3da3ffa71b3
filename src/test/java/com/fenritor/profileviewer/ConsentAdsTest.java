/*
 * Checks that while the consent dialog is open no ads load and Back does not dismiss it. Answering
 * it, even with the negative button, loads an AdView on the Queue page, an ad title on History and
 * an ad row at the top of search results. After a second App.onCreate, a new MainActivity shows no
 * new dialog but still loads its ads.
 */
package com.fenritor.profileviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ConsentAdsTest extends ScreenTest {

    /**
     * Sets the query and polls until the adapter holds the expected count, so the caller waits for
     * the server's answer.
     */
    private static RecyclerView search(MainActivity activity, String query, int rows) throws Exception {
        RecyclerView results = activity.findViewById(R.id.rv_search_result);
        activity.<EditText>findViewById(R.id.search_box).setText(query);
        waitFor(rows + " results", () -> results.getAdapter().getItemCount() == rows);
        return results;
    }

    @Test
    public void consentIsAskedOnceThenEachPageLoadsItsAds() throws Exception {
        MainActivity activity = start();
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup queueAds = page(activity, QueueFragment.class).findViewById(R.id.ad_holder_mrec);
        ViewGroup history = (ViewGroup) page(activity, HistoryFragment.class);
        // Search results already arrive while consent is pending; before consent they hold exactly
        // the two matching users.
        RecyclerView results = search(activity, "ali", 2);
        consent.onBackPressed();
        assertTrue(consent.isShowing());
        assertEquals(0, queueAds.getChildCount());
        assertEquals("", text(history, R.id.adTitle));

        consent.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(consent.isShowing());
        assertTrue(queueAds.getChildAt(0) instanceof AdView);
        assertEquals("Ad", text(history, R.id.adTitle));
        assertEquals(2, results.getAdapter().getItemCount());
        // Once ads are loaded, the three-user search puts the ad row first and alice second.
        search(activity, "al", 3);
        assertEquals("Ad", text(results.getChildAt(0), R.id.ad_title));
        assertEquals("alice", text(results.getChildAt(1), R.id.username));

        ((App) RuntimeEnvironment.getApplication()).onCreate();
        // Comparing the shown-dialog count before and after the restart proves that consent is not
        // asked again.
        int dialogs = ShadowDialog.getShownDialogs().size();
        activity = start();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        ViewGroup ads = page(activity, QueueFragment.class).findViewById(R.id.ad_holder_mrec);
        assertTrue(ads.getChildAt(0) instanceof AdView);
    }
}
