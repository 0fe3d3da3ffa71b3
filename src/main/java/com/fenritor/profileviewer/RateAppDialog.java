/*
 * Shows a shared rating dialog with a five-face SmileRating and updates a text label as the user
 * picks a face. Submitting a rating above zero records the time, then opens the store listing for
 * 5 or a feedback email for lower ratings, and dismisses the dialog. checkReturnFromRating must
 * run after such a submit. It grants coins and sets a Prefs flag only if at least
 * minRateDelaySeconds have passed. It clears the pending time either way, so each submission is
 * checked once.
 */
package com.fenritor.profileviewer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hsalf.smilerating.SmileRating;
import com.fenritor.profileviewer.helper.CoinManager;
import com.fenritor.profileviewer.helper.Prefs;

import java.util.Locale;

public class RateAppDialog {

    private static final RateAppDialog INSTANCE = new RateAppDialog();
    /**
     * Minimum seconds the user must spend away after submitting a rating before
     * checkReturnFromRating grants the reward.
     */
    private long minRateDelaySeconds = 6;
    /**
     * Zero means no rating is pending; set on submit and reset by checkReturnFromRating.
     */
    private long ratingStartTime;
    /**
     * Number of coins checkReturnFromRating adds when the delay has been met.
     */
    private int coinReward;

    private RateAppDialog() {
    }

    private void showRateDialog(final Activity activity) {

        View ratingDialogLayout = LayoutInflater.from(activity).inflate(R.layout.dialog_rate, null);
        final TextView ratingText = ratingDialogLayout.findViewById(R.id.rate_dialog_rating_text);
        SmileRating smileRating = ratingDialogLayout.findViewById(R.id.rate_dialog_smile_rating);

        smileRating.setTerribleColor(activity.getResources().getColor(R.color.ratingSmileTerrible));
        smileRating.setBadColor(activity.getResources().getColor(R.color.ratingSmileBad));
        smileRating.setOkayColor(activity.getResources().getColor(R.color.ratingSmileOkay));
        smileRating.setGoodColor(activity.getResources().getColor(R.color.ratingSmileGood));
        smileRating.setGreatColor(activity.getResources().getColor(R.color.ratingSmileGreat));

        // All five face captions are blanked; the separate TextView label shows the chosen level's
        // text and colour instead.
        smileRating.setNameForSmile(0, "");
        smileRating.setNameForSmile(1, "");
        smileRating.setNameForSmile(2, "");
        smileRating.setNameForSmile(3, "");
        smileRating.setNameForSmile(4, "");

        smileRating.setOnRatingSelectedListener((level, reselected) -> onRatingSelected(ratingText, activity, level, reselected));

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("");
        // Cancelling without submitting leaves ratingStartTime untouched, so no reward becomes
        // pending.
        dialogBuilder.setCancelable(true);
        dialogBuilder.setView(ratingDialogLayout);

        // No listener is set here because a builder listener would always dismiss the dialog;
        // attachSubmitListener replaces the button's click handler once the dialog is shown, which
        // is the earliest the button exists.
        dialogBuilder.setPositiveButton(R.string.dialog_rate_button_rate, null);

        final AlertDialog dialog = dialogBuilder.create();

        dialog.setOnShowListener((dialogInterface) -> attachSubmitListener(smileRating, activity, dialog, dialogInterface));
        dialog.show();
    }

    private void onRatingSelected(TextView ratingText, Activity activity, int level, boolean reselected) {
        // The listener's level is 1 to 5 while the label switch uses 0 to 4, e.g. level 3 becomes
        // case 2, the "okay" text.
        updateRatingLabel(level - 1, ratingText, activity);
    }

    private void attachSubmitListener(SmileRating smileRating, Activity activity, AlertDialog dialog, DialogInterface dialogInterface) {
        Button okButton = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE);
        okButton.setOnClickListener((v) -> onSubmitRating(smileRating, activity, dialog, v));
    }

    private void onSubmitRating(SmileRating smileRating, Activity activity, AlertDialog dialog, View view) {
        int rating = smileRating.getRating();
        // A rating of 0 or less does nothing, so the dialog stays open until a face is chosen.
        if (rating > 0) {
            // elapsedRealtime counts from boot, including sleep, so wall-clock changes cannot
            // shorten or stretch the measured delay.
            ratingStartTime = SystemClock.elapsedRealtime();
            // app rating 5 stars
            if (rating == 5) {
                openStoreListing(activity);
            } else {
                sendFeedbackEmail(activity, rating);
            }
            dialog.dismiss();
        }
    }

    public void show(Activity activity) {
        showRateDialog(activity);

    }

    // rewards the user only if enough time passed since the rating was submitted
    public void checkReturnFromRating() {

        if (ratingStartTime == 0) {
            return;
        }

        // Integer division truncates, e.g. 6500 ms gives 6 s and meets the 6-second minimum, while
        // 5999 ms gives 5 s and does not.
        long rateTimeSeconds = (SystemClock.elapsedRealtime() - ratingStartTime) / 1000;
        // Cleared before the comparison, so returning too early also forfeits this submission's
        // reward.
        ratingStartTime = 0;
        if (minRateDelaySeconds <= rateTimeSeconds) {
            CoinManager.getInstance().addCoins(coinReward);
            Prefs.getInstance().setCoinRateShown();
        }
    }

    /**
     * Maps 0 to 4 onto a label text and colour; any other value leaves the label as it was.
     */
    private void updateRatingLabel(int ratingValue, TextView ratingText, Activity activity) {
        switch (ratingValue) {
            case 0:
                ratingText.setText(R.string.dialog_rate_terrible_text);
                ratingText.setTextColor(activity.getResources().getColor(R.color.ratingSmileTerrible));
                break;
            case 1:
                ratingText.setText(R.string.dialog_rate_bad_text);
                ratingText.setTextColor(activity.getResources().getColor(R.color.ratingSmileBad));
                break;
            case 2:
                ratingText.setText(R.string.dialog_rate_okay_text);
                ratingText.setTextColor(activity.getResources().getColor(R.color.ratingSmileOkay));
                break;
            case 3:
                ratingText.setText(R.string.dialog_rate_good_text);
                ratingText.setTextColor(activity.getResources().getColor(R.color.ratingSmileGood));
                break;
            case 4:
                ratingText.setText(R.string.dialog_rate_great_text);
                ratingText.setTextColor(activity.getResources().getColor(R.color.ratingSmileGreat));
                break;
        }
    }

    @SuppressLint("DefaultLocale")
    private void sendFeedbackEmail(Context context, int rating) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.app_email)});
        // For rating 3 with a default language of "en" and a failed version lookup, the subject
        // reads "PV#?#3#en" followed by the app name.
        String subjectFormat = "PV#%s#%d#%s %s";
        intent.putExtra(Intent.EXTRA_SUBJECT, String.format(subjectFormat, getAppVersion(context), rating, Locale.getDefault().getLanguage(), context.getString(R.string.app_name)));
        // The email is sent only if some app can handle a mailto intent; otherwise the submit
        // silently opens nothing.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    private void openStoreListing(Context context) {
        // Builds the listing address from this app's own package name.
        String uri = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    private String getAppVersion(Context context) {
        // "?" is returned when the package lookup fails.
        String versionName = "?";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // do nothing
        }
        return versionName;
    }

    public static RateAppDialog getInstance() {
        return INSTANCE;
    }
}
