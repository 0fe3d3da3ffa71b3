/*
 * Shows one profile's picture full screen and lets the user save it to the public Pictures folder
 * or open the profile in the Instagram app. onCreate builds a User from the intent extras and
 * fetches the profile through InstagramSearch on an io thread. On success it records the profile
 * in the Realm history and queues the picture through Fetch into the cache directory. The activity
 * is its own Fetch listener: onCompleted stores the cache path in filePath and shows it, the
 * download menu copies that path into the gallery, and onDestroy deletes it. View, HD and save
 * coins are checked before each action and spent only after it succeeds, while the loading and
 * hdFetched flags drive the progress bar and the HD button.
 */
package com.fenritor.profileviewer;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.crashlytics.android.Crashlytics;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.fenritor.profileviewer.realm.SavedUser;
import com.fenritor.profileviewer.helper.CoinManager;
import com.fenritor.profileviewer.helper.DeviceUtils;
import com.fenritor.profileviewer.helper.GlideUtils;
import com.fenritor.profileviewer.helper.IconFont;
import com.fenritor.profileviewer.helper.InstagramSession;
import com.fenritor.profileviewer.helper.Prefs;
import com.fenritor.profileviewer.helper.RateHelper;
import com.fenritor.profileviewer.helper.SampleProfiles;
import com.fenritor.profileviewer.instagram.InstagramSearch;
import com.fenritor.profileviewer.instagram.model.User;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.EnqueueAction;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.DownloadBlock;

import dev.niekirk.com.instagram4android.requests.payload.InstagramUser;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import mehdi.sakout.fancybuttons.FancyButton;

import permissions.dispatcher.PermissionRequest;

public class PhotoActivity extends AppCompatActivity implements FetchListener {

    @BindView(R.id.ad_view)
    AdView adView;
    @BindView(R.id.profile_photo)
    PhotoView pvProfile;
    @BindView(R.id.pbar)
    MaterialProgressBar pBar;
    /**
     * Hidden when no session is logged in at start, and for good once an HD picture has been
     * fetched.
     */
    @BindView(R.id.get_hd)
    FancyButton btnGetHD;

    /**
     * Built from the intent extras in onCreate; handleGetHD and openInInstagram read only its
     * username.
     */
    private User user;
    /**
     * Cache path of the last completed download, null until onCompleted runs; requestDownload and
     * onDestroy do nothing with it while null.
     */
    private String filePath;
    /**
     * True from showLoading until hideLoading, and handleGetHD ignores taps while it is set.
     */
    private boolean loading;
    /**
     * Only ever set to true, so after the first HD fetch the HD button stays hidden for the rest
     * of this activity's life.
     */
    private boolean hdFetched;

    /**
     * Created in onCreate, listened to only between onResume and onPause, and closed in onDestroy.
     */
    private Fetch fetch;

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setElevation(0f);
        setContentView(R.layout.activity_photo);
        setTitle("");
        // Must run after setContentView so the @BindView fields resolve, because every later view
        // access depends on them.
        ButterKnife.bind(this);

        // With no session a login is started and the HD button is hidden for this screen.
        if(!InstagramSession.getInstance().isLoggedIn()) {
            InstagramSession.getInstance().login();
            btnGetHD.setVisibility(View.GONE);
        }

        loadAd();
        // The limit of 2 caps how many downloads this Fetch instance runs at the same time.
        FetchConfiguration fetchConfiguration = new FetchConfiguration.Builder(this)
                .setDownloadConcurrentLimit(2)
                .build();

        fetch = Fetch.Impl.getInstance(fetchConfiguration);

        // These keys match the extras that QueueFragment.openPhotoActivity puts, and isVerified
        // falls back to false when it is absent.
        String username = getIntent().getStringExtra("username");
        String userId = getIntent().getStringExtra("userId");
        String fullName = getIntent().getStringExtra("name");
        String profileUrl = getIntent().getStringExtra("profileUrl");
        boolean isVerified = getIntent().getBooleanExtra("isVerified", false);

        setTitle(username);
        user = new User(userId, username, fullName, profileUrl, isVerified);

        // This branch skips the remote fetch and the view-coin charge and takes the picture URL
        // from SampleProfiles by userId.
        if(App.adsRemoved) {
            downloadPhoto("testuser", SampleProfiles.findProfile(userId).getProfilePicUrl());
        } else {
            showLoading();
            // Work runs on the io scheduler and results are observed on the main thread, so
            // onProfileLoaded and onProfileError can touch views.
            InstagramSearch
                    .fetchProfile(user)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            this::onProfileLoaded,
                            this::onProfileError
                    );
        }
    }

    /**
     * Runs only on success, so view coins are spent only once the profile arrived. The loading
     * state stays on until the download callback calls hideLoading.
     */
    private void onProfileLoaded(User user) throws Exception {
        saveToHistory(user);
        downloadPhoto(user.getUsername(), user.getProfilePicUrl());
        CoinManager.getInstance().spendViewCoins();
    }

    private void onProfileError(Throwable error) throws Exception {
        Crashlytics.logException(error);
        hideLoading();
    }

    private void loadAd() {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        Bundle extras = new Bundle();
        // Caps the requested ad content at rating T.
        extras.putString("max_ad_content_rating", "T");
        //request non-personalized ads unless the user consented to personalized ones
        com.michaelflisar.gdprdialog.GDPRConsentState consentState = com.michaelflisar.gdprdialog.GDPR.getInstance().getConsentState();
        if(consentState != null && !consentState.getConsent().isPersonalConsent()){
            extras.putString("npa", "1");
        }
        // The extras go to the AdMob adapter for this one request.
        adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        AdRequest adRequest = adRequestBuilder.build();
        adView.loadAd(adRequest);
    }

    private void saveToHistory(User profile) {
        // Opens a Realm instance only for this write and closes it after the synchronous
        // transaction, so no instance stays open past the call.
        Realm realm = Realm.getDefaultInstance();
        SavedUser savedUser = new SavedUser();
        savedUser.setPk(profile.getPk());
        savedUser.setUsername(profile.getUsername());
        savedUser.setFullName(profile.getFullName());
        savedUser.setVerified(profile.isVerified());
        savedUser.setProfilePicUrl(profile.getProfilePicUrl());
        savedUser.setSavedDate(new Date());
        // executeTransaction commits when saveUser returns and cancels the transaction if it
        // throws.
        realm.executeTransaction(c -> saveUser(savedUser, c));
        realm.close();
    }

    private static void saveUser(SavedUser savedUser, Realm r) {
        r.insert(savedUser);
    }

    /**
     * The loading flag blocks a second lookup while one is in flight. With no HD coins the coin
     * dialog opens instead.
     */
    @SuppressLint("CheckResult")
    @OnClick(R.id.get_hd)
    protected void handleGetHD() {
        if(CoinManager.getInstance().hasHdCoins()) {
            if(!loading) {
                showLoading();
                InstagramSearch
                        .searchUsername(user.getUsername())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                this::onHdUserLoaded,
                                this::onHdError
                        );
            }
        } else {
            CoinDialog.getInstance().show(this);
        }
    }

    /**
     * hdFetched makes every later hideLoading hide the HD button. HD coins are spent only after
     * the lookup succeeded.
     */
    private void onHdUserLoaded(InstagramUser user) throws Exception {
        hdFetched = true;
        Prefs.getInstance().setShowRateDialog(true);
        // The HD picture goes to the same cache name as the first download when the extension
        // matches, because the name is built from username plus extension.
        downloadPhoto(user.getUsername(), user.getHd_profile_pic_url_info().getUrl());
        CoinManager.getInstance().spendHdCoins();
    }
    
    private void onHdError(Throwable error) throws Exception {
        Crashlytics.logException(error);
        hideLoading();
    }

    private void openInInstagram() {
        PackageManager pm = getPackageManager();
        // Null when the app is not installed, and then nothing happens.
        Intent instagramIntent = pm.getLaunchIntentForPackage("com.instagram.android");
        if (instagramIntent != null) {
            instagramIntent.setData(Uri.parse("http://instagram.com/_u/" + user.getUsername()));
            instagramIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(instagramIntent);
        }
    }

    private void requestDownload() {
        // There is nothing to save until a download has completed and set filePath.
        if(filePath == null) return;
        if(CoinManager.getInstance().hasSaveCoins()) {
            // With save coins the storage-permission request starts. The coins themselves are
            // spent only in saveToGallery.
            StoragePermissions.requestStoragePermission(this);
        } else {
            CoinDialog.getInstance().show(this);
        }
    }

    protected void downloadPhoto(String username, String url) {
        // A null or empty URL queues nothing.
        if(TextUtils.isEmpty(url)) return;
        // guessFileName takes the last path segment, so a URL ending in /abc_n.jpg gives
        // abc_n.jpg, extension .jpg, and user alice is saved to <cacheDir>/alice.jpg.
        String fileName = URLUtil.guessFileName(url, null,  null);
        String fileExtension = fileName.substring(fileName.lastIndexOf("."));
        String saveLocation = String.format("%s/%s%s", getCacheDir(), username, fileExtension);
        Request request = new Request(url, saveLocation);
        request.setPriority(Priority.HIGH);
        request.setNetworkType(NetworkType.ALL);
        // REPLACE_EXISTING lets a later request to the same path, such as the HD fetch, take the
        // place of the earlier one.
        request.setEnqueueAction(EnqueueAction.REPLACE_EXISTING);
        // Only enqueue failures are reported here. Completion and download errors arrive through
        // the FetchListener methods below.
        fetch.enqueue(request, PhotoActivity::onRequestEnqueued, PhotoActivity::onEnqueueError);
    }

    private static void onRequestEnqueued(Request request) {

    }

    private static void onEnqueueError(Error error) {
        Crashlytics.logException(error.getThrowable());
    }

    /**
     * The folder is created first so the unique path has a parent to write into. Save coins are
     * spent only after the copy succeeded. The media scan makes the new file show in the gallery.
     */
    protected void saveToGallery() {
        ensureDownloadFolder();
        String newPath = getUniqueFilePath(filePath);
        // Try-with-resources closes both channels even when the copy throws.
        try (FileChannel src = new FileInputStream(filePath).getChannel();
             FileChannel dest = new FileOutputStream(newPath).getChannel()) {
            // Copies the whole file, from offset 0 through src.size(), in one call.
            src.transferTo(0, src.size(), dest);
            CoinManager.getInstance().spendSaveCoins();
            MediaScannerConnection.scanFile(this, new String[]{newPath}, null, null);
            Toast.makeText(this, R.string.toast_photo_saved, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Crashlytics.logException(e);
            Toast.makeText(this, R.string.toast_photo_save_error, Toast.LENGTH_SHORT).show();
        }
    }

    private String getDownloadDirectory() {
        String downloadFolderName = getString(R.string.app_download_folder);
        // Resolves to <external Pictures>/<app_download_folder>, the same folder that
        // getUniqueFilePath builds.
        return String.format("%s/%s", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), downloadFolderName);
    }

    private void ensureDownloadFolder() {
        File folder = new File(getDownloadDirectory());
        if(!folder.exists()) {
            // mkdirs also creates any missing parent folders.
            folder.mkdirs();
        }
    }

    /**
     * Keeps the cached file's name and inserts a three-digit counter until the path is free: if
     * alice.jpg exists it tries alice.001.jpg, then alice.002.jpg, and so on.
     */
    private String getUniqueFilePath(String path) {
        // On a local path this yields the last segment, for example alice.jpg.
        String fileName = URLUtil.guessFileName(path, null, null);
        String downloadFolderName = getString(R.string.app_download_folder);
        File downloadFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String newPath = String.format("%s/%s/%s", downloadFolder, downloadFolderName, fileName);
        int copyCount = 1;
        while(DeviceUtils.fileExists(newPath)) {
            newPath = String.format(
                    "%s/%s/%s",
                    downloadFolder,
                    downloadFolderName,
                    fileName.replace(".", String.format(Locale.ENGLISH, ".%03d.", copyCount))
            );
            copyCount++;
        }
        return newPath;
    }

    private void showLoading() {
        loading = true;
        pvProfile.setVisibility(View.GONE);
        pBar.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loading = false;
        pvProfile.setVisibility(View.VISIBLE);
        pBar.setVisibility(View.GONE);
        // hideLoading runs after every download, so checking here keeps the button hidden once the
        // HD picture is in.
        if(hdFetched) {
            btnGetHD.setVisibility(View.GONE);
        }
    }

    void showRationaleForStorage(final PermissionRequest request) {
        // The dialog can't be cancelled, so Allow, which continues the pending request, is the
        // only way out.
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(R.string.dialog_permission_explanation_message)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_permission_explanation_button_allow, (dialog, which) ->
                        proceedWithPermission(request, dialog, which))
                .show();
    }

    /**
     * dialog and which are unused; they exist only to match the click-listener lambda.
     */
    private static void proceedWithPermission(PermissionRequest request, DialogInterface dialog, int which) {
        request.proceed();
    }

    void showNeverAskWarning() {
        Toast.makeText(this, R.string.dialog_permission_never_ask_warning, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to StoragePermissions along with this activity.
        StoragePermissions.onPermissionResult(this, requestCode, grantResults);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_photo, menu);
        // Pixels per dp
        float scale = getResources().getDisplayMetrics().density;

        // Set margins in the button
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The right margin is 200 raw pixels, not dp, and both menu buttons share this same
        // LayoutParams object.
        lp.setMargins(0, 0, 200, 0);

        // Menu Item Download
        MenuItem item = menu.findItem(R.id.action_download);
        // Each menu item's action view must be a Button, or this cast throws.
        Button button = (Button) item.getActionView();
        button.setTypeface(IconFont.getInstance().getTypeface());
        button.setText(getString(R.string.fa_download));
        button.setTextSize(20);
        button.setMinimumWidth(0);
        button.setMinimumHeight(0);
        // Calculate width and height in pixels
        int width = (int)(40 * scale + 0.5f);
        int height = (int)(30 * scale + 0.5f);

        button.setWidth(width);
        button.setHeight(height);
        button.setPadding(0, 0, 0, 0);

        // Set margins in the button
        button.setLayoutParams(lp);

        // Remove bg
        button.setBackgroundColor(getResources().getColor(R.color.colorTransparent));

        // Save the photo to the gallery when clicked
        button.setOnClickListener(this::onDownloadClick);

        // Menu Item Instagram
        MenuItem instagramItem = menu.findItem(R.id.action_instagram);
        Button instagramButton = (Button) instagramItem.getActionView();
        instagramButton.setTypeface(IconFont.getInstance().getTypeface());
        instagramButton.setText(getString(R.string.fa_instagram));
        instagramButton.setTextSize(20);
        instagramButton.setMinimumWidth(0);
        instagramButton.setMinimumHeight(0);
        instagramButton.setWidth(width);
        instagramButton.setHeight(height);
        instagramButton.setPadding(0, 0, 0, 0);
        instagramButton.setLayoutParams(lp);
        instagramButton.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
        instagramButton.setOnClickListener(this::onInstagramClick);

        // Returning true makes the menu show.
        return true;
    }

    // Event Handler for the download button
    private void onDownloadClick(View v) {
        requestDownload();
    }

    // Event Handler for the instagram button
    private void onInstagramClick(View v) {
        openInInstagram();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //respond to menu item selection
        switch (id) {
            // The Up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Download callbacks reach this activity only while it is resumed, because the listener is
        // removed again in onPause.
        fetch.addListener(this);
        RateAppDialog.getInstance().checkReturnFromRating();
        RateHelper.getInstance().checkReturnFromInstagram();
    }

    @Override
    protected void onPause() {
        super.onPause();
        fetch.removeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes this Fetch instance and then deletes only the cached picture; any copy
        // saveToGallery made in Pictures stays.
        fetch.close();
        if(filePath != null) {
            File savedFile = new File(filePath);
            if(savedFile.exists()) {
                savedFile.delete();
            }
        }
    }

    @Override
    public void onCompleted(Download download) {
        // This is the cache path set in downloadPhoto, and requestDownload and onDestroy rely on
        // it.
        filePath = download.getFile();
        // Memory and disk caching are skipped so that a file replaced at the same path, such as
        // the HD copy, is read fresh rather than served from an earlier load.
        GlideUtils.getGlide(pvProfile.getContext())
                .load(filePath)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(pvProfile);

        hideLoading();
    }

    @Override
    public void onError(Download download, Error error, Throwable throwable) {
        // The toast and crash log are posted to the UI thread.
        runOnUiThread(() -> onDownloadError(throwable));
        hideLoading();
    }

    private void onDownloadError(Throwable e) {
        Toast.makeText(this, R.string.toast_download_error, Toast.LENGTH_SHORT).show();
        Crashlytics.logException(e);
    }

    /**
     * This and the FetchListener methods below are required by the interface and do nothing here.
     */
    @Override
    public void onAdded(Download download) {

    }

    @Override
    public void onWaitingNetwork(Download download) {

    }

    @Override
    public void onPaused(Download download) {

    }

    @Override
    public void onProgress(Download download, long l, long l1) {

    }

    @Override
    public void onQueued(Download download, boolean b) {

    }

    @Override
    public void onResumed(Download download) {

    }

    @Override
    public void onCancelled(Download download) {

    }

    @Override
    public void onRemoved(Download download) {

    }

    @Override
    public void onDeleted(Download download) {

    }

    @Override
    public void onDownloadBlockUpdated(Download download, DownloadBlock downloadBlock, int i) {

    }

    @Override
    public void onStarted(Download download, List<? extends DownloadBlock> list, int i) {

    }
}
