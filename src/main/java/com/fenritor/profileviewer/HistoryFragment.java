/*
 * Shows the saved-user history as a list, newest first, along with the coin balance and ad slots.
 * onCreateView binds the views, opens a Realm instance, feeds a live query into HistoryRVAdapter
 * and subscribes to coin updates. onDestroy detaches the adapter, disposes that subscription and
 * closes the Realm, so the two methods must stay paired. onAttach must run before onCreateView,
 * because onCreateView calls back into the host that onAttach stores. Tapping a row opens
 * PhotoActivity only when view coins are available; otherwise the coin dialog appears.
 */
package com.fenritor.profileviewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.NativeAd;
import com.appodeal.ads.NativeCallbacks;
import com.fenritor.profileviewer.helper.CoinManager;
import com.fenritor.profileviewer.helper.FragmentListener;
import com.fenritor.profileviewer.realm.SavedUser;

import io.realm.Realm;
import io.realm.Sort;

import java.util.List;

public class HistoryFragment extends Fragment {

    @BindView(R.id.rv_history)
    RecyclerView rvHistory;
    @BindView(R.id.ad_holder_banner)
    LinearLayout bannerHolder;
    @BindView(R.id.balanceText) TextView tvBalance;

    private HistoryRVAdapter adapter;
    private Realm realm;
    private io.reactivex.disposables.Disposable balanceSubscription;

    /**
     * Number of native ads requested per load; the adapter binds only the first of them.
     */
    private int nativeAdCount = 1;

    /**
     * Host activity, cast in onAttach; a context that does not implement FragmentListener makes
     * onAttach throw ClassCastException.
     */
    private FragmentListener host;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        ButterKnife.bind(this, view);

        // This Realm stays open for the fragment's lifetime because the adapter's results are live
        // and read from it; it is closed in onDestroy.
        realm = Realm.getDefaultInstance();
        // The adapter gets live results, so inserts and deletions of SavedUser records refresh the
        // list without further calls.
        adapter = new HistoryRVAdapter(realm.where(SavedUser.class).sort("savedDate", Sort.DESCENDING).findAll());
        adapter.setOnItemClickListener(this::handleItemClick);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(rvHistory.getContext());
        rvHistory.setHasFixedSize(true);
        rvHistory.setLayoutManager(layoutManager);
        rvHistory.setAdapter(adapter);

        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
        });

        // Rows are sorted by "savedDate" DESCENDING, so a new entry appears at position 0. Scrolling
        // there keeps it in view.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                layoutManager.smoothScrollToPosition(rvHistory, null, 0);
            }
        });

        loadBalance();

        // Called last so that the adapter and balance views are already set up when the host is
        // notified.
        host.onFragmentReady(this);

        return view;
    }

    private void handleItemClick(View view, SavedUser item) {
        openItem(item);
    }

    private void loadBalance() {
        // The subscription is disposed in onDestroy. Each emission updates the balance text.
        balanceSubscription = CoinManager.getInstance().getCoinsObservable()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(this::showBalance, com.crashlytics.android.Crashlytics::logException);

        // Shows the current balance at once instead of waiting for the observable's next emission.
        showBalance(CoinManager.getInstance().getCoins());
    }

    private void showBalance(Integer coins) {
        tvBalance.setText(getString(R.string.history_you_have_coins, coins));
    }

    /**
     * Shows the banner and starts caching native ads. When ads load, up to nativeAdCount of them
     * go to the adapter; a failed load starts caching again, so it retries after each failure.
     * Nothing is requested while the fragment is detached, and premium users get the banner holder
     * hidden.
     */
    protected void loadNativeAds() {
        final Activity activity = getActivity();
        if (activity != null) {

            Appodeal.show(activity, Appodeal.BANNER_VIEW);
            Appodeal.cache(activity, Appodeal.NATIVE);

            Appodeal.setNativeCallbacks(new NativeCallbacks() {

                @Override
                public void onNativeLoaded() {
                    List<NativeAd> nativeAds = Appodeal.getNativeAds(nativeAdCount);
                    adapter.setNativeAds(nativeAds);
                }

                @Override
                public void onNativeFailedToLoad() {
                    Appodeal.cache(activity, Appodeal.NATIVE);
                }

                @Override
                public void onNativeShown(NativeAd nativeAd) {
                }

                @Override
                public void onNativeClicked(NativeAd nativeAd) {
                }

                @Override
                public void onNativeExpired() {
                }
            });
        }

        if (App.premiumActive) {
            bannerHolder.setVisibility(View.GONE);
        }
    }

    private void openItem(SavedUser savedUser) {
        // Opening a profile needs view coins; otherwise the coin dialog is shown.
        if (CoinManager.getInstance().hasViewCoins()) {
            openPhotoActivity(savedUser.getPk(), savedUser.getUsername());
        } else {
            CoinDialog.getInstance().show(getActivity());
        }
    }

    @OnClick(R.id.balance)
    protected void handleBalanceClick() {
        CoinDialog.getInstance().show(getActivity());
    }

    /**
     * PhotoActivity receives the profile's pk under "userId" and the username under "username".
     */
    private void openPhotoActivity(String pk, String username) {
        Intent intent = new Intent(getActivity(), PhotoActivity.class);
        intent.putExtra("userId", pk);
        intent.putExtra("username", username);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the adapter before the Realm closes stops it from reading or listening to
        // results that are about to become invalid.
        rvHistory.setAdapter(null);
        balanceSubscription.dispose();
        realm.close();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (FragmentListener) context;
    }
}
