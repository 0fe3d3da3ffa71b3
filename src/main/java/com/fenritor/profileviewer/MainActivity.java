/*
 * Hosts the search, queue and history pages in a tabbed ViewPager and drives ad setup and
 * clipboard handling. Each page reports itself through onFragmentReady, and after three reports
 * the GDPR consent check starts. Its consent callback initializes the ad SDKs with the
 * personal-consent flag and asks each stored fragment to load ads. On every resume the activity
 * watches the clipboard and queues an Instagram username found there as a Token in Realm. It then
 * switches to the queue tab when any Token exists and may show the rate dialog.
 */
package com.fenritor.profileviewer;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.Native;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;
import com.michaelflisar.gdprdialog.GDPRSetup;
import com.michaelflisar.gdprdialog.GDPRDefinitions;
import com.michaelflisar.gdprdialog.GDPRLocationCheck;
import com.fenritor.profileviewer.helper.ClipboardHelper;
import com.fenritor.profileviewer.helper.DeviceUtils;
import com.fenritor.profileviewer.helper.FragmentListener;
import com.fenritor.profileviewer.helper.InstagramSession;
import com.fenritor.profileviewer.helper.Prefs;
import com.fenritor.profileviewer.helper.RateHelper;
import com.fenritor.profileviewer.instagram.InstagramUrlParser;
import com.fenritor.profileviewer.realm.Token;
import com.fenritor.profileviewer.service.ClipboardService;
import com.fenritor.profileviewer.service.FloatingService;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.concurrent.atomic.AtomicInteger;

public class MainActivity extends AppCompatActivity
implements com.michaelflisar.gdprdialog.GDPR.IGDPRCallback, FragmentListener {

  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.container)
  ViewPager viewPager;
  @BindView(R.id.tabs)
  TabLayout tabLayout;

  private SectionsPagerAdapter pagerAdapter;
  private GDPRSetup gdprSetup;
  private ClipboardManager clipboardManager;
  private ClipboardManager.OnPrimaryClipChangedListener clipboardListener;
  /**
   * Counts onFragmentReady calls; the consent check starts when the count reaches exactly 3.
   */
  private AtomicInteger fragmentCount = new AtomicInteger(0);
  private SearchFragment searchFragment;
  private QueueFragment queueFragment;
  private HistoryFragment historyFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    ButterKnife.bind(this);
    InstagramSession.getInstance().login();
    setSupportActionBar(toolbar);
    pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

    viewPager.setAdapter(pagerAdapter);
    viewPager.setOffscreenPageLimit(3); // Keep all fragments in memory (default 1 on each side)
    // Together with the tab listener below, this keeps the selected tab and the visible page in
    // step in both directions.
    viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

    tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override
      public void onPageScrollStateChanged(int state) {

      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        hideSoftKeyboard(MainActivity.this);
      }

    });

  }

  public static void hideSoftKeyboard(Activity activity) {
    InputMethodManager inputMethodManager =
        (InputMethodManager) activity.getSystemService(
            Activity.INPUT_METHOD_SERVICE);
    View view = activity.getCurrentFocus();
    // With nothing focused, a new View that is attached to no window supplies the token passed to
    // hideSoftInputFromWindow.
    if (view == null) {
      view = new View(activity);
    }
    inputMethodManager.hideSoftInputFromWindow(
        view.getWindowToken(), 0);
  }
  private void initGdpr() {
    // Consent setup for AdMob: the user must pick an option, must confirm their age explicitly and
    // cannot refuse consent, and AdMob networks are loaded for the publisher id.
    gdprSetup = new GDPRSetup(GDPRDefinitions.ADMOB)
        .withPrivacyPolicy("http://privacy.example/policy.html")
        .withAllowNoConsent(false)
        .withPaidVersion(false)
        .withCheckRequestLocation(GDPRLocationCheck.DEFAULT)
        .withExplicitAgeConfirmation(true)
        .withForceSelection(true)
        .withLoadAdMobNetworks(new String[]{getString(R.string.admob_publisher_id)});

    // Do GDPR Check with callback!
    com.michaelflisar.gdprdialog.GDPR.getInstance().checkIfNeedsToBeShown(this, gdprSetup);
  }

  @Override
  public void onConsentInfoUpdate(com.michaelflisar.gdprdialog.GDPRConsentState consent, boolean userChanged) {
    // Runs on every consent update, whether or not userChanged, so ads can be initialized more
    // than once.
    initAds();
  }

  private void initAds() {
    Crashlytics.log("Initialize ads");

    MobileAds.initialize(this, getString(R.string.admob_app_id));

    Appodeal.disableLocationPermissionCheck();
    Appodeal.disableWriteExternalStoragePermissionCheck();
    Appodeal.disableNetwork(this, "facebook");
    Appodeal.disableNetwork(this, "flurry");

    Appodeal.setRequiredNativeMediaAssetType(Native.MediaAssetType.ICON);
    Appodeal.setAutoCache(Appodeal.BANNER, true);
    Appodeal.setAutoCache(Appodeal.MREC, true);
    // Interstitial and native ads are not cached automatically, while banner, MREC and rewarded
    // video ads are.
    Appodeal.setAutoCache(Appodeal.INTERSTITIAL, false);
    Appodeal.setAutoCache(Appodeal.NATIVE, false);
    Appodeal.setAutoCache(Appodeal.REWARDED_VIDEO, true);

    Appodeal.setMrecViewId(R.id.ad_appodeal_mrec);
    Appodeal.setBannerViewId(R.id.ad_appodeal_banner);

    com.michaelflisar.gdprdialog.GDPRConsentState consent = com.michaelflisar.gdprdialog.GDPR.getInstance().getConsentState();
    if (consent != null) {
      // The personalization flag follows the stored consent; when there is no consent state, it is
      // passed as true.
      Appodeal.initialize(this, getString(R.string.appodeal_app_key), 900, consent.getConsent().isPersonalConsent());

    } else {
      Appodeal.initialize(this, getString(R.string.appodeal_app_key), 900, true);
    }

    // Each fragment is set only after it calls onFragmentReady; a missing one is logged and gets
    // no ads.
    if (searchFragment != null) {
      searchFragment.showAds();
    } else {
      Crashlytics.log("SearchFragment is null");
    }

    if (queueFragment != null) {
      queueFragment.loadAd();
    } else {
      Crashlytics.log("QueueFragment is null");
    }

    if (historyFragment != null) {
      historyFragment.loadNativeAds();
    } else {
      Crashlytics.log("HistoryFragment is null");
    }
  }

  @Override
  public void onConsentNeedsToBeRequested(com.michaelflisar.gdprdialog.helper.GDPRPreperationData data) {
    com.michaelflisar.gdprdialog.GDPR.getInstance().showDialog(this, gdprSetup, data.getLocation());
  }

  private void startClipboardListener() {
    // The listener is created and registered once, and later resumes find it set and skip this
    // step.
    if (clipboardListener == null) {
      clipboardListener =
          () -> onClipboardChanged();
      clipboardManager =
          (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
      clipboardManager.addPrimaryClipChangedListener(clipboardListener);
    }
  }

  private void onClipboardChanged() {
    String text = ClipboardHelper.getClipboardText(this);
    handleClipboardText(text);
  }

  private void handleClipboardText(String text) {
    String username = InstagramUrlParser.extractUsername(text);
    if (!TextUtils.isEmpty(username)) {
      // Only text from which InstagramUrlParser extracts a non-empty username shows the floating
      // view. A newly created FloatingService is given the application context.
      FloatingService floatingService = new FloatingService();
      floatingService.show(getApplicationContext());
    }
  }

  private void stopClipboardListener() {
    // Nothing is removed when startClipboardListener never ran, as on devices below Oreo, which
    // use ClipboardService instead.
    if (clipboardManager != null) {
      clipboardManager.removePrimaryClipChangedListener(
          clipboardListener);
    }
  }

  private void startClipboardService() {
    if (DeviceUtils.isOreoOrAbove()) {
      startClipboardListener();
    } else {
      // Below Oreo, a background ClipboardService watches the clipboard and is started only if it
      // is not already running.
      if (!ClipboardService.isRunning()) {
        startService(new Intent(this, ClipboardService.class));
      }
    }
  }

  private void updateQueueBadge() {
    Realm realm = Realm.getDefaultInstance();
    RealmResults<Token> queueItems = realm
        .where(Token.class)
        .findAll();

    // Selects the queue tab, index 1, whenever at least one Token is stored; the Realm instance is
    // closed after the check.
    if (queueItems.size() > 0) {
      tabLayout.getTabAt(1)
          .select();
    }
    realm.close();
  }

  private void checkClipboardOnResume() {
    String text = ClipboardHelper.getClipboardText(this);
    String username = InstagramUrlParser.extractUsername(text);
    if (!TextUtils.isEmpty(username)) {
      // Clearing the clipboard after queueing keeps the same link from being queued again on the
      // next resume.
      ClipboardHelper.copyToClipboard(this, "");
      saveQueueItem(username);
    }
  }

  private void saveQueueItem(String username) {
    // The unmanaged Token is copied into Realm inside a transaction, and the instance is closed
    // afterwards.
    Token queueItem = new Token(username);
    Realm realm = Realm.getDefaultInstance();
    realm.executeTransaction(transactionRealm -> insertQueueItem(queueItem, transactionRealm));
    realm.close();
  }

  private static void insertQueueItem(Token queueItem, Realm realm) {
    realm.copyToRealm(queueItem);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    item.getItemId();
    return super.onOptionsItemSelected(item);
  }

  /**
   * A {@link FragmentPagerAdapter} that returns a fragment
   * corresponding to one of the sections/tabs/pages.
   */
  public class SectionsPagerAdapter extends FragmentPagerAdapter {

    public SectionsPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      // getItem is called to instantiate the fragment for the given page.
      switch (position) {
        case 0:
          return new SearchFragment();
        case 1:
          return new QueueFragment();
        case 2:
          return new HistoryFragment();
      }
      // Positions outside 0 to 2 give null; getCount keeps the pager within these three.
      return null;
    }

    @Override
    public int getCount() {
      // Show 3 total pages.
      return 3;
    }
  }

  @Override
  public void onFragmentReady(Fragment fragment) {
    if (fragment instanceof SearchFragment) {
      searchFragment = (SearchFragment) fragment;
    } else if (fragment instanceof QueueFragment) {
      queueFragment = (QueueFragment) fragment;
    } else if (fragment instanceof HistoryFragment) {
      historyFragment = (HistoryFragment) fragment;
    }
    // Only the third call starts the GDPR check; later calls count past 3 and do not repeat it.
    if (fragmentCount.incrementAndGet() == 3) {
      initGdpr();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    Appodeal.onResume(this, Appodeal.BANNER);
    Appodeal.onResume(this, Appodeal.MREC);
    startClipboardService();
    // Runs before updateQueueBadge, so a username queued from the clipboard switches to the queue
    // tab on this same resume.
    checkClipboardOnResume();
    updateQueueBadge();

    RateAppDialog.getInstance().checkReturnFromRating();

    RateHelper.getInstance().checkReturnFromInstagram();
    boolean showRateDialog =
        !Prefs.getInstance().isNeverShowRateDialog() && Prefs.getInstance().shouldShowRateDialog();
    if (showRateDialog) {
      // The flag is cleared before the dialog is shown, so the dialog appears once each time the
      // flag is set.
      Prefs.getInstance().setShowRateDialog(false);
      RateAppDialog.getInstance().show(this);
    }

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Removes the clipboard listener so the destroyed activity no longer receives clipboard
    // changes.
    stopClipboardListener();
  }

  /**
   * The body is empty and does not call super, so the back button does not close the activity.
   */
  @Override
  public void onBackPressed() {

  }

}
