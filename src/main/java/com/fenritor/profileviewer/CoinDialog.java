/*
 * Offers two ways to earn coins through one shared dialog: watching a rewarded video or following
 * an account. The follow option is hidden once Prefs reports it was shown. Picking either option
 * dismisses the dialog. The video path shows a ready Appodeal video at once; otherwise it shows a
 * loading dialog, starts caching, and lets RewardedVideoListener show the video when the load
 * callback arrives. The outer loadingDialog field is shared with that listener, which dismisses it
 * on the UI thread on load or failure. Coins are added through CoinManager only when the video
 * finishes.
 */
package com.fenritor.profileviewer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.fenritor.profileviewer.helper.CoinManager;
import com.fenritor.profileviewer.helper.Prefs;
import com.fenritor.profileviewer.helper.RateHelper;

public class CoinDialog {

    /**
     * Eagerly created single instance; the private constructor leaves getInstance as the only way
     * to reach it.
     */
    private static final CoinDialog INSTANCE = new CoinDialog();

    /**
     * Written by showLoadingDialog and read by RewardedVideoListener; each new loading dialog
     * replaces the reference, so the callbacks can only dismiss the latest one.
     */
    private ProgressDialog loadingDialog;

    private CoinDialog() {
    }

    public void show(Activity activity) {

        View coinDialogLayout = LayoutInflater.from(activity).inflate(R.layout.dialog_coin, null);
        RelativeLayout videoRewardLayout = coinDialogLayout.findViewById(R.id.layoutWatchVideo);
        RelativeLayout followRewardLayout = coinDialogLayout.findViewById(R.id.layoutFollow);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("");
        // Not cancelable, so back presses and outside touches do not close it; only the close
        // button or one of the two options does.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(coinDialogLayout);

        // The handler does nothing, but an AlertDialog button dismisses its dialog by default, so
        // pressing close simply closes it.
        dialogBuilder.setPositiveButton(R.string.dialog_coin_button_close, (dialog, which) -> onCloseClicked(dialog, which));

        final AlertDialog dialog = dialogBuilder.create();

        // Once Prefs reports the follow offer as shown, the row is GONE and later dialogs offer
        // only the video.
        if (Prefs.getInstance().isCoinFollowShown()) {
            followRewardLayout.setVisibility(View.GONE);
        }

        videoRewardLayout.setOnClickListener(v -> onWatchVideoClicked(dialog, activity, v));
        followRewardLayout.setOnClickListener(v -> onFollowClicked(dialog, activity, v));

        dialog.show();
    }

    private static void onCloseClicked(DialogInterface dialog, int which) {
    }

    private void onWatchVideoClicked(AlertDialog dialog, Activity activity, View view) {
        dialog.dismiss();
        // Ten coins is the amount the listener adds if the video is watched to the end.
        showRewardedVideo(activity, 10);
    }

    private static void onFollowClicked(AlertDialog dialog, Activity activity, View view) {
        dialog.dismiss();
        // This path adds no coins in this class; 12 is handed to RateHelper as it stands.
        RateHelper.getInstance().openInstagram(activity, 12);
    }

    private void showRewardedVideo(Activity activity, int rewardCoins) {

        // A new listener is built per request, and setRewardedVideoCallbacks replaces any earlier
        // one, so the reward of the latest request is the one granted.
        RewardedVideoListener callback = new RewardedVideoListener(activity, rewardCoins);

        if (Appodeal.isLoaded(Appodeal.REWARDED_VIDEO)) {
            // Show-on-load is off because the video is shown right here; a later load callback
            // must not show it a second time.
            Appodeal.setRewardedVideoCallbacks(callback.setShowOnLoad(false));
            Appodeal.show(activity, Appodeal.REWARDED_VIDEO);
        } else {
            // show the video as soon as it has been cached
            Appodeal.setRewardedVideoCallbacks(callback.setShowOnLoad(true));
            showLoadingDialog(activity);
            // The callbacks are registered before caching starts, so the load event cannot be
            // missed.
            cacheRewardedVideo(activity);
        }
    }

    private void cacheRewardedVideo(Activity activity) {
        // Re-checks the loaded state so caching is only requested when no video is ready.
        if (!Appodeal.isLoaded(Appodeal.REWARDED_VIDEO)) {
            Appodeal.cache(activity, Appodeal.REWARDED_VIDEO);
        }
    }

    /**
     * Not cancelable, so the user waits until the listener dismisses it on load or on failure.
     */
    private void showLoadingDialog(Activity activity) {
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage(activity.getString(R.string.progress_dialog_ad_loading_text));
        loadingDialog.show();
    }

    public static CoinDialog getInstance() {
        return INSTANCE;
    }

    /**
     * An inner, non-static class, so its callbacks can reach the singleton's loadingDialog field.
     */
    class RewardedVideoListener implements RewardedVideoCallbacks {

        Activity activity;
        int rewardCoins;
        private boolean shouldShowOnLoad;

        RewardedVideoListener(Activity activity, int rewardCoins) {
            this.activity = activity;
            this.rewardCoins = rewardCoins;
        }

        @Override
        public void onRewardedVideoLoaded(boolean precache) {
            // Hops to the UI thread because dismissing the dialog and showing the video touch the
            // activity's views.
            activity.runOnUiThread(this::onVideoLoadedUi);
        }

        private void onVideoLoadedUi() {
            // The isFinishing and isShowing checks keep dismiss from running on a dialog whose
            // activity is going away or that is already closed.
            if (!activity.isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (shouldShowOnLoad) {
                Appodeal.show(activity, Appodeal.REWARDED_VIDEO);
            }
        }

        @Override
        public void onRewardedVideoFailedToLoad() {
            // A failed load only removes the progress dialog: there is no retry and no coins.
            activity.runOnUiThread(this::dismissLoadingDialog);
        }

        private void dismissLoadingDialog() {
            if (!activity.isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onRewardedVideoClosed(boolean finished) {
        }

        @Override
        public void onRewardedVideoFinished(double amount, String name) {
            // Coins granted equal rewardCoins; the amount and name passed in are not used.
            CoinManager.getInstance().addCoins(rewardCoins);
        }

        @Override
        public void onRewardedVideoExpired() {
        }

        @Override
        public void onRewardedVideoShown() {
        }

        /**
         * Returns itself so the call can be passed straight into
         * Appodeal.setRewardedVideoCallbacks.
         */
        public RewardedVideoCallbacks setShowOnLoad(boolean shouldShow) {
            this.shouldShowOnLoad = shouldShow;
            return this;
        }
    }
}
