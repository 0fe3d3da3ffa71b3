/*
 * Checks the rating dialog that rateDialogOnReturn brings up by setting the show flag and resuming
 * the screen. With a mail app installed, rating 3 sends a feedback mail and a return 6000 ms later
 * records the reward. Pressing rate with no smile keeps the dialog open. Rating 4 with no mail app
 * starts nothing, and returns after 5999 and 60000 ms record nothing. Rating 5 opens the Play
 * Store page.
 */
package com.fenritor.profileviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;

import com.fenritor.profileviewer.helper.Prefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

public class RateTest extends ScreenTest {
    private MainActivity activity;

    private AlertDialog rateDialogOnReturn() {
        Prefs.getInstance().setShowRateDialog(true);
        comeBack(0);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void rate(AlertDialog dialog, int smile) {
        // Smile n is the nth child of the rating view, hence index smile - 1; a smile of 0 clicks
        // no smile and only presses the positive button.
        if (smile > 0) ((ViewGroup) dialog.findViewById(R.id.rate_dialog_smile_rating)).getChildAt(smile - 1).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private boolean rewardRecorded() {
        // Mode 0 is Context.MODE_PRIVATE; false comes back until the reward flag has been written.
        return activity.getSharedPreferences(activity.getString(R.string.app_pref_file_key), 0)
                .getBoolean("dialog_coin_rate_show", false);
    }

    @Test
    public void lowRatingSendsFeedbackMailAndALaterReturnIsRewarded() {
        activity = start();
        consent(AlertDialog.BUTTON_POSITIVE);
        install(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), "com.example.mail", "com.example.mail.Compose");
        AlertDialog dialog = rateDialogOnReturn();
        assertTrue(dialog.isShowing());
        rate(dialog, 3);
        assertFalse(dialog.isShowing());
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals("mailto:", feedback.getDataString());
        // The subject has the form PV#version#rating#language, e.g. "PV#1.0#3#en Profile Viewer"
        // under an English default locale.
        assertEquals("PV#1.0#3#" + Locale.getDefault().getLanguage() + " Profile Viewer", feedback.getStringExtra(Intent.EXTRA_SUBJECT));
        assertFalse(rewardRecorded());
        comeBack(6000);
        assertTrue(rewardRecorded());
        // The latest dialog is still the rated one, so coming back did not show the dialog again.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void noChoiceKeepsItOpenFiveOpensTheStoreAndAnEarlyReturnEarnsNothing() {
        activity = start();
        consent(AlertDialog.BUTTON_POSITIVE);
        AlertDialog dialog = rateDialogOnReturn();
        rate(dialog, 0);
        assertTrue(dialog.isShowing());
        rate(dialog, 4);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        comeBack(5999);
        comeBack(60000);
        assertFalse(rewardRecorded());

        rate(rateDialogOnReturn(), 5);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), store.getDataString());
    }
}
