/*
 * Grants a coin reward for visiting an Instagram account in the Instagram app. openInstagram
 * stores the reward and records when the app was launched. checkReturnFromInstagram then measures
 * the time since that launch and, only if at least 4 seconds have passed, adds the coins and marks
 * the follow dialog as shown.
 */
package com.fenritor.profileviewer.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;

import com.crashlytics.android.Crashlytics;

public class RateHelper {
    private static final RateHelper INSTANCE = new RateHelper();

    private long lastOpenedTime;
    private int coinReward;
    private long waitSeconds = 4;

    private RateHelper() {
    }

    public void openInstagram(Activity activity, int coinReward) {
        this.coinReward = coinReward;

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/sample_account")).setPackage("com.instagram.android");

        try {
            activity.startActivity(intent);
            // The time is recorded only after startActivity succeeds, so if the Instagram app is
            // missing the exception is logged and no reward is pending.
            lastOpenedTime = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public void checkReturnFromInstagram() {
        if (lastOpenedTime == 0L) {
            return;
        }

        // The time is truncated to whole seconds: 3999 ms gives 3 and no reward, while 4000 ms
        // gives 4 and pays. The timestamp is cleared before the check, so each launch can pay at
        // most once.
        long seconds = (SystemClock.elapsedRealtime() - lastOpenedTime) / 1000L;
        lastOpenedTime = 0L;
        if (waitSeconds <= seconds) {
            CoinManager.getInstance().addCoins(coinReward);
            Prefs.getInstance().setCoinFollowShown();
        }
    }

    public static RateHelper getInstance() {
        return INSTANCE;
    }
}
