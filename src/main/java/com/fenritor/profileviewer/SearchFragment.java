/*
 * Shows a search screen where typed text is debounced and turned into a user search, with the
 * results listed in a RecyclerView alongside native ads. Text changes flow from observeSearchBox
 * to onSearchTextChanged. When App.adsRemoved is set, that method loads sample profiles. Otherwise
 * it queries the search API and hands the response to showSearchResults, which interleaves the ads
 * in nativeAds before passing the mixed list to the adapter. Tapping a user row goes through
 * openProfile, which needs view coins before starting PhotoActivity. onAttach must run before
 * onCreateView, because onCreateView reports readiness through the listener cast in onAttach.
 */
package com.fenritor.profileviewer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnFocusChange;

import com.appodeal.ads.Appodeal;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.fenritor.profileviewer.instagram.InstagramSearch;
import com.fenritor.profileviewer.instagram.model.User;
import com.fenritor.profileviewer.instagram.model.UserWrapper;
import com.fenritor.profileviewer.instagram.model.UsersResponse;
import com.fenritor.profileviewer.helper.CoinManager;
import com.fenritor.profileviewer.helper.FragmentListener;
import com.fenritor.profileviewer.helper.SampleProfiles;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SearchFragment extends Fragment {

    @BindView(R.id.ad_holder_mrec) LinearLayout mRecHolder;
    @BindView(R.id.rv_search_result) RecyclerView rvSearchResult;
    @BindView(R.id.search_box) EditText etSearchBox;
    @BindView(R.id.scroll_view) ScrollView svMain;

    private LinearLayoutManager layoutManager;
    private SearchResultRVNativeAdapter adapter;
    private FragmentListener fragmentListener;
    private AdLoader adLoader;
    private List<UnifiedNativeAd> nativeAds = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.bind(this, view);

        rvSearchResult.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(rvSearchResult.getContext());
        rvSearchResult.setLayoutManager(layoutManager);

        adapter = new SearchResultRVNativeAdapter();
        adapter.setOnItemClickListener(this::onUserClick);
        rvSearchResult.setAdapter(adapter);

        observeSearchBox();
        fragmentListener.onFragmentReady(this);
        return view;
    }

    private void onUserClick(View view, UserWrapper userWrapper) {
        openProfile(userWrapper);
    }

    private void loadAds() {
        adLoader = new AdLoader.Builder(getContext(), getString(R.string.admob_native_id_search))
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                        .build())
                .forUnifiedNativeAd(this::addNativeAd)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                    }
                }).build();
        AdRequest.Builder builder = new AdRequest.Builder();
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "T"); // Set max ad content rating
        com.michaelflisar.gdprdialog.GDPRConsentState consent = com.michaelflisar.gdprdialog.GDPR.getInstance().getConsentState();
        if (consent != null && !consent.getConsent().isPersonalConsent()) {
            extras.putString("npa", "1"); // Set ad personalization
        }
        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);

        AdRequest request = builder.build();
        // Requests up to four native ads; each one that loads arrives separately through
        // addNativeAd.
        adLoader.loadAds(request, 4);
    }

    private void addNativeAd(UnifiedNativeAd unifiedNativeAd) {
        nativeAds.add(unifiedNativeAd);
        // Only nativeAds grows here. The adapter's list is rebuilt with these ads the next time
        // showSearchResults runs, so this refresh just redraws the rows already shown.
        adapter.notifyDataSetChanged();
    }

    protected void showAds() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            loadAds();
            Appodeal.show(activity, Appodeal.MREC);
        }
        // With ads removed the MREC container is hidden, whether or not an activity was available
        // above.
        if (App.adsRemoved)
            mRecHolder.setVisibility(View.GONE);
    }

    /**
     * debounce delivers on RxJava's computation scheduler rather than the main thread, which is
     * why onSearchTextChanged posts its adapter updates through a main-looper Handler. textChanges
     * also emits the box's current text on subscribe, so an empty box clears the list at start,
     * and errors go to Crashlytics.
     */
    @SuppressLint("CheckResult")
    private void observeSearchBox() {
        // Search as the user types
        com.jakewharton.rxbinding2.widget.RxTextView.textChanges(etSearchBox)
                .debounce(101L, TimeUnit.MILLISECONDS)
                .subscribe(this::onSearchTextChanged, com.crashlytics.android.Crashlytics::logException);
    }

    /**
     * Opening a profile needs view coins. Without them the coin dialog shows and no profile
     * opens.
     */
    private void openProfile(UserWrapper userWrapper) {
        if (CoinManager.getInstance().hasViewCoins()) {
            showProfile(userWrapper.getUser());
        } else {
            CoinDialog.getInstance().show(getActivity());
        }
    }

    private void showProfile(User user) {
        Intent intent = new Intent(getActivity(), PhotoActivity.class);
        intent.putExtra("userId", user.getPk());
        intent.putExtra("username", user.getUsername());
        intent.putExtra("name", user.getFullName());
        intent.putExtra("profileUrl", user.getProfilePicUrl());
        intent.putExtra("isVerified", user.isVerified());
        startActivity(intent);
    }

    @SuppressLint("CheckResult")
    public void onSearchTextChanged(CharSequence query) {
        if (!TextUtils.isEmpty(query)) {
            if (App.adsRemoved) {
                // Sample profiles replace the live search here, and no ads are mixed into them.
                new Handler(Looper.getMainLooper()).post(this::showSampleProfiles);
            } else {
                // The request runs on the io scheduler and its result is delivered on the main
                // thread, so showSearchResults can touch the adapter directly.
                InstagramSearch.getApiService().searchUsers(query.toString(), "15")
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe(this::showSearchResults, com.crashlytics.android.Crashlytics::logException);
            }
        } else {
            new Handler(Looper.getMainLooper()).post(this::clearResults);
        }
    }

    private void showSampleProfiles() {
        adapter.setItems(SampleProfiles.getProfiles());
    }

    private void showSearchResults(UsersResponse response) throws Exception {
        // Copies the users into an Object list so that ad objects can be inserted among them.
        List<Object> result = new ArrayList<>(response.getUsers());
        int i = 0;
        for (UnifiedNativeAd adItem : nativeAds) {
            // Ads go at positions 0, 5, 10 and so on while the slot is within the list. For
            // example, 15 users and 4 ads give ads at 0, 5, 10 and 15 in a 19-row list. With 3
            // users and 2 ads, only one ad lands at 0, because the list then holds 4 rows and slot
            // 5 exceeds that.
            if (i <= result.size()) {
                result.add(i, adItem);
                i += 5; // place every 5th row
            }
        }
        adapter.setItems(result);
    }

    private void clearResults() {
        adapter.setItems(null);
    }

    @OnFocusChange(R.id.search_box)
    public void handleSearchBoxFocus(View view, boolean hasFocus) {
        if (hasFocus) {
            // Asking the parent to bring the box into focus and then scrolling svMain to the box's
            // top edge within its parent keeps the field in view when it gains focus.
            etSearchBox.getParent().requestChildFocus(etSearchBox, etSearchBox);
            svMain.smoothScrollTo(0, etSearchBox.getTop());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement FragmentListener.
        fragmentListener = (FragmentListener) context;
    }
}
