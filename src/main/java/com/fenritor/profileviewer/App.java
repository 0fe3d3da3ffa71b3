/*
 * Application subclass that sets up shared state before any screen runs: it configures the default
 * Realm database and initialises the coin, preferences, icon-font, HTTP and consent-dialog
 * singletons.
 */
package com.fenritor.profileviewer;

import com.fenritor.profileviewer.helper.CoinManager;
import com.fenritor.profileviewer.helper.HttpClient;
import com.fenritor.profileviewer.helper.IconFont;
import com.fenritor.profileviewer.helper.Prefs;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class App extends android.support.multidex.MultiDexApplication {

    /**
     * Global flags read by screens; for example, HistoryFragment hides its banner when
     * premiumActive is true.
     */
    public static boolean adsRemoved = false;

    public static boolean premiumActive = false;

    @Override
    public void onCreate() {
        super.onCreate();

        //Realm init
        Realm.init(this);
        // A schema change deletes the stored database instead of migrating it, so saved history is
        // lost after such a change.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded()
                .build());

        CoinManager.getInstance().init();
        Prefs.getInstance().init(this);
        IconFont.getInstance().loadTypeface(this);
        HttpClient.getInstance().init(this);

        //consent dialog
        com.michaelflisar.gdprdialog.GDPR.getInstance().init(this);
    }
}
