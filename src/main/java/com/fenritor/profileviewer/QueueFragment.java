/*
 * Lists saved profiles in a RecyclerView and opens PhotoActivity for a tapped one if the user has
 * view coins, otherwise it shows the coin dialog. On every resume it reloads the list through
 * InstagramSearch.loadSavedProfiles, but only when a Token row exists in Realm. It also re-checks
 * the draw-over-apps permission and shows a warning that links to the system setting. The host
 * activity must implement FragmentListener: onAttach casts to it, and onCreateView reports
 * readiness through it. A medium-rectangle ad is built and added only when loadAd is called.
 */
package com.fenritor.profileviewer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.fenritor.profileviewer.realm.Token;
import com.fenritor.profileviewer.helper.CoinManager;
import com.fenritor.profileviewer.helper.DeviceUtils;
import com.fenritor.profileviewer.helper.FragmentListener;
import com.fenritor.profileviewer.instagram.InstagramSearch;
import com.fenritor.profileviewer.instagram.model.User;
import com.fenritor.profileviewer.instagram.model.UserWrapper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.List;

public class QueueFragment extends Fragment {

	@BindView(R.id.progress)
	RelativeLayout progress;
	@BindView(R.id.ad_holder_mrec)
	LinearLayout mRecHolder;
	@BindView(R.id.warning)
	TextView tvWarning;
	@BindView(R.id.instagram)
	Button btnInstagram;
	@BindView(R.id.rv_queue)
	RecyclerView rvQueue;

	/**
	 * Created in loadAd and null until then, which is why onResume and onPause check it.
	 */
	private AdView adView;
	/**
	 * Set in onAttach, and the cast there throws for a host that doesn't implement
	 * FragmentListener.
	 */
	private FragmentListener listener;

	private SearchResultRVAdapter adapter;
	private LinearLayoutManager layoutManager;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_queue, container, false);
		ButterKnife.bind(this, view);
		rvQueue.setHasFixedSize(true);
		layoutManager = new LinearLayoutManager(rvQueue.getContext());
		rvQueue.setLayoutManager(layoutManager);

		adapter = new SearchResultRVAdapter();
		adapter.setOnItemClickListener(this::onItemClick);
		rvQueue.setAdapter(adapter);
		// onAttach runs before onCreateView, so listener is already set here.
		listener.onFragmentReady(this);
		return view;
	}

	private void onItemClick(View v, int position) {
		onUserClicked(position);
	}

	protected void loadAd() {
		// Returns without doing anything when the fragment is not attached to a context.
		if(getContext() == null) return;

		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		Bundle extras = new Bundle();
		extras.putString("max_ad_content_rating", "T");
		//request non-personalized ads unless the user consented to personalized ones
		com.michaelflisar.gdprdialog.GDPRConsentState consentState = com.michaelflisar.gdprdialog.GDPR.getInstance().getConsentState();
		if(consentState != null && !consentState.getConsent().isPersonalConsent()){
			extras.putString("npa", "1");
		}
		adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
		AdRequest adRequest = adRequestBuilder.build();

		// Each call creates a new AdView and adds it to the holder.
		adView = new AdView(getContext());
		adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
		adView.setAdUnitId(getString(R.string.admob_banner_id_queue));

		adView.loadAd(adRequest);
		mRecHolder.addView(adView);
	}

	private void onUserClicked(int position) {
		// position is the adapter index passed by the click listener.
		UserWrapper userWrapper = adapter.getItem(position);
		// With no view coins the coin dialog opens instead of the photo screen. Spending happens
		// later in PhotoActivity.
		if(CoinManager.getInstance().hasViewCoins()) {
			openPhotoActivity(userWrapper.getUser());
		} else {
			CoinDialog.getInstance().show(getActivity());
		}
	}

	private void openPhotoActivity(User user) {
		Intent photoActivity = new Intent(getActivity(), PhotoActivity.class);
		// These keys are the ones PhotoActivity.onCreate reads back.
		photoActivity.putExtra("userId", user.getPk());
		photoActivity.putExtra("username", user.getUsername());
		photoActivity.putExtra("name", user.getFullName());
		photoActivity.putExtra("profileUrl", user.getProfilePicUrl());
		photoActivity.putExtra("isVerified", user.isVerified());
		startActivity(photoActivity);
	}

	@SuppressLint("CheckResult")
	private void loadQueue() {
		Realm r = Realm.getDefaultInstance();
		// With no stored Token nothing is loaded and the list keeps its current items. The Realm
		// instance is opened only for this count and closed below, while the load itself runs on
		// the io thread.
		if(r.where(Token.class).findAll().size() > 0) {
			showProgress();
			InstagramSearch.loadSavedProfiles()
					.observeOn(AndroidSchedulers.mainThread())
					.subscribeOn(Schedulers.io())
					.subscribe(this::onProfilesLoaded, this::onLoadError);
		}
		r.close();
	}

	private void onProfilesLoaded(List<UserWrapper> userWrappers) throws Exception {
		adapter.setItems(userWrappers);
		hideProgress();
	}

	private void onLoadError(Throwable error) throws Exception {
		Crashlytics.logException(error);
		hideProgress();
	}

	private void showProgress() {
		adapter.setItems(null);
		progress.setVisibility(View.VISIBLE);
	}

	private void hideProgress() {
		progress.setVisibility(View.GONE);
	}

	private void checkOverlayPermission() {
		// The warning is hidden first and comes back only if the delayed check finds the
		// permission missing.
		tvWarning.setVisibility(View.GONE);
		if(DeviceUtils.isNougatOrAbove()) {
			// The check runs 1001 ms later on the handler of the current thread.
			new Handler().postDelayed(this::showOverlayWarningIfNeeded, 1001);
		}
	}

	private void showOverlayWarningIfNeeded() {
		Context context = getContext();
		// The fragment may have detached during the delay.
		if(context == null) return;
		if(!Settings.canDrawOverlays(context)) {
			tvWarning.setVisibility(View.VISIBLE);
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	@OnClick(R.id.warning)
	protected void handleOverlayPermissionWarningClick() {
		Context context = getContext();
		if(context == null) return;
		try {
			Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
			// The warning is re-evaluated in onResume when the user comes back from the settings
			// screen.
			startActivityForResult(intent, 1234);
		} catch (Throwable error) {
			// Any failure to open the settings screen is logged instead of crashing the fragment.
			Crashlytics.logException(error);
		}
	}

	@OnClick(R.id.instagram)
	protected void handleInstagramClick() {
		Context context = getContext();
		if(context == null) return;
		Intent launchIntent = context.getPackageManager()
				.getLaunchIntentForPackage("com.instagram.android");
		// Null when the app is not installed, and then nothing happens.
		if(launchIntent != null) {
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(launchIntent);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(adView != null) adView.resume();
		// The queue reloads and the overlay warning is re-checked on every resume.
		loadQueue();
		checkOverlayPermission();
	}

	@Override
	public void onPause() {
		// The ad is paused before the fragment itself pauses.
		if(adView != null) adView.pause();
		super.onPause();
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.listener = (FragmentListener)context;
	}
}
