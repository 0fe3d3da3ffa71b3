/**
 * Stand-in for the GDPR dialog library: keeps the user's consent in SharedPreferences and asks for it
 * with a simple dialog. Callbacks are called directly on the calling thread.
 */
package com.michaelflisar.gdprdialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.michaelflisar.gdprdialog.helper.GDPRPreperationData;

public class GDPR {

    private static final GDPR INSTANCE = new GDPR();
    private static final String PREFS = "gdpr";
    private static final String KEY_CONSENT = "consent";

    private Context context;
    private GDPRConsentState consentState;

    private GDPR() {
    }

    public static GDPR getInstance() {
        return INSTANCE;
    }

    /** Keeps the application context and reads the stored consent. */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        String stored = prefs().getString(KEY_CONSENT, null);
        consentState = stored == null ? null : new GDPRConsentState(GDPRConsent.valueOf(stored));
    }

    /** The stored consent, or null when the user has not chosen yet. */
    public GDPRConsentState getConsentState() {
        return consentState;
    }

    /**
     * The setup is ignored here and the location is always UNDEFINED; the library first runs the
     * location checks the setup asks for and only then calls back.
     */
    public <T extends AppCompatActivity & IGDPRCallback> void checkIfNeedsToBeShown(T activity, GDPRSetup setup) {
        if (consentState != null) {
            activity.onConsentInfoUpdate(consentState, false);
        } else {
            activity.onConsentNeedsToBeRequested(new GDPRPreperationData(GDPRLocation.UNDEFINED));
        }
    }

    /**
     * The location is ignored, and this plain dialog shows neither the setup's networks nor a
     * privacy policy link, both of which the library's dialog presents.
     */
    public <T extends AppCompatActivity & IGDPRCallback> void showDialog(T activity, GDPRSetup setup, GDPRLocation location) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("Consent")
                .setMessage("May we show you personal ads, or only non-personal ones?")
                .setCancelable(!setup.forceSelection)
                .setPositiveButton("Personal ads", (d, w) -> choose(activity, GDPRConsent.PERSONAL_CONSENT))
                .setNegativeButton("Non-personal ads", (d, w) -> choose(activity, GDPRConsent.NON_PERSONAL_CONSENT_ONLY));
        if (setup.allowNoConsent) {
            builder.setNeutralButton("No consent", (d, w) -> choose(activity, GDPRConsent.NO_CONSENT));
        }
        builder.show();
    }

    private void choose(IGDPRCallback callback, GDPRConsent consent) {
        prefs().edit().putString(KEY_CONSENT, consent.name()).apply();
        consentState = new GDPRConsentState(consent);
        callback.onConsentInfoUpdate(consentState, true);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public interface IGDPRCallback {

        void onConsentInfoUpdate(GDPRConsentState consentState, boolean isNewState);

        void onConsentNeedsToBeRequested(GDPRPreperationData data);
    }
}
