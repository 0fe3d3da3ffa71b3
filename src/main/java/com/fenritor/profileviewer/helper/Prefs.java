/*
 * Process-wide wrapper around one private SharedPreferences file, named by a string resource, that
 * holds a launch counter and the flags for the rating and coin dialogs. init opens the file and
 * increments the counter, so each call of init counts as one launch and init must run before any
 * getter.
 */
package com.fenritor.profileviewer.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenritor.profileviewer.App;
import com.fenritor.profileviewer.R;

public class Prefs {
    private static final Prefs INSTANCE = new Prefs();

    private SharedPreferences preferences;

    private Prefs() {

    }

    public void init(App app) {
        preferences = app.getApplicationContext().getSharedPreferences(
                app.getApplicationContext().getString(R.string.app_pref_file_key),
                Context.MODE_PRIVATE);

        incrementLaunchCount();
    }

    private void incrementLaunchCount() {
        final String APP_LAUNCH_COUNT_KEY = "app_launch_count";
        // A missing key reads as 0, so the first init stores 1.
        int count = getLaunchCount() + 1;

        SharedPreferences.Editor prefEditor = preferences.edit();
        prefEditor.putInt(APP_LAUNCH_COUNT_KEY, count);
        prefEditor.apply();
    }

    public int getLaunchCount() {
        return preferences.getInt("app_launch_count", 0);
    }

    /**
     * Every flag in this class defaults to false until it has been written.
     */
    public boolean shouldShowRateDialog() {
        return preferences.getBoolean("app_show_rate_dialog", false);
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a read
     * right afterwards already sees the new value.
     */
    public void setShowRateDialog(boolean shouldShow) {
        SharedPreferences.Editor prefEditor = preferences.edit();
        prefEditor.putBoolean("app_show_rate_dialog", shouldShow);
        prefEditor.apply();
    }

    public boolean isNeverShowRateDialog() {
        return preferences.getBoolean("app_never_show_rate_dialog", false);
    }

    public void setCoinRateShown() {
        SharedPreferences.Editor prefEditor = preferences.edit();
        prefEditor.putBoolean("dialog_coin_rate_show", true);
        prefEditor.apply();
    }

    public void setCoinFollowShown() {
        SharedPreferences.Editor prefEditor = preferences.edit();
        prefEditor.putBoolean("dialog_coin_follow_show", true);
        prefEditor.apply();
    }

    public boolean isCoinFollowShown() {
        return preferences.getBoolean("dialog_coin_follow_show", false);
    }

    public static Prefs getInstance() {
        return INSTANCE;
    }
}
