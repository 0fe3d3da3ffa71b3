/*
 * Shows live SavedUser query results as two kinds of rows: user rows with name, avatar, verified
 * badge and delete button, and ad rows filled from a native ad. getItemViewType picks the kind for
 * each item, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. Row
 * taps go through onRowClick to the listener set with setOnItemClickListener. The delete button
 * removes the record in a Realm transaction, and the live results then update the list.
 */
package com.fenritor.profileviewer;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appodeal.ads.NativeAd;
import com.appodeal.ads.NativeAdView;
import com.appodeal.ads.NativeIconView;
import com.fenritor.profileviewer.helper.GlideUtils;
import com.fenritor.profileviewer.realm.SavedUser;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class HistoryRVAdapter extends RealmRecyclerViewAdapter<SavedUser, RecyclerView.ViewHolder> {

    /**
     * Set by setNativeAds; only the first element is bound, and an empty list leaves ad rows
     * unfilled.
     */
    private List<NativeAd> nativeAds = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public HistoryRVAdapter(OrderedRealmCollection<SavedUser> data) {
        // Passing true turns on auto-update, so the adapter listens to the results and sends
        // change notifications itself.
        super(data, true);
    }

    public void setNativeAds(List<NativeAd> nativeAds) {
        this.nativeAds = nativeAds;
        // Does a full refresh because any ad row on screen may need rebinding with the new ads.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;
        RecyclerView.ViewHolder holder;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 0:
                v = inflater.inflate(R.layout.recycler_view_history_row, parent, false);
                final ViewHolder viewHolder = new ViewHolder(v);
                holder = viewHolder;
                // The position is read from the holder at click time rather than captured now,
                // because rows shift when items are inserted or deleted.
                v.setOnClickListener(v1 -> onRowClick(viewHolder, v1));
                break;
            case 1:
                v = inflater.inflate(R.layout.recycler_view_history_ad, parent, false);
                holder = new ViewHolderAd(v);
                break;
            // getItemViewType returns only 0 or 1, so this branch returns null only for other
            // types.
            default:
                holder = null;
                break;

        }
        return holder;
    }

    private void onRowClick(ViewHolder holder, View v) {
        // The layout position indexes getData() directly because each row, ad or not, maps to
        // exactly one result item.
        int position = holder.getLayoutPosition();
        SavedUser savedUser = getData().get(position);
        itemClickListener.onItemClick(v, savedUser);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        NativeAd nativeAd;

        switch (holder.getItemViewType()) {
            case 0:
                ViewHolder vh = (ViewHolder) holder;
                final SavedUser savedUser = getItem(position);

                vh.username.setText(savedUser.getUsername());
                vh.name.setText(savedUser.getFullName());

                GlideUtils.getGlide(vh.image.getContext())
                        .load(savedUser.getProfilePicUrl())
                        .into(vh.image);

                if (savedUser.isVerified()) {
                    vh.badge.setVisibility(View.VISIBLE);
                } else {
                    vh.badge.setVisibility(View.GONE);
                }

                // The listener is reset on every bind so that a recycled row deletes the record it
                // currently shows.
                vh.delete.setOnClickListener(v -> deleteHistoryItem(savedUser, v));
                break;
            case 1:
                if (nativeAds.size() > 0) {
                    nativeAd = nativeAds.get(0);
                    final ViewHolderAd vhAd = (ViewHolderAd) holder;
                    vhAd.nativeAdView.setNativeIconView(vhAd.icon);
                    vhAd.title.setText(nativeAd.getTitle());
                    vhAd.nativeAdView.setTitleView(vhAd.title);
                    vhAd.description.setText(nativeAd.getDescription());
                    vhAd.nativeAdView.setDescriptionView(vhAd.description);
                    vhAd.action.setText(nativeAd.getCallToAction());
                    vhAd.nativeAdView.setCallToActionView(vhAd.action);
                    vhAd.nativeAdView.registerView(nativeAd);
                }
                break;
            default:
                break;
        }
    }

    private static void deleteHistoryItem(SavedUser savedUser, View v) {
        // Gets the default Realm for the transaction and closes it through try-with-resources; any
        // exception, including one from the delete, is logged instead of propagated.
        try (final io.realm.Realm realm = io.realm.Realm.getDefaultInstance()){
            realm.executeTransaction(r -> deleteInTransaction(savedUser, r));
        } catch (Throwable th) {
            com.crashlytics.android.Crashlytics.logException(th);
        }
    }

    /**
     * Runs inside executeTransaction, because deleteFromRealm must be called during a write
     * transaction.
     */
    private static void deleteInTransaction(SavedUser savedUser, io.realm.Realm r) {
        savedUser.deleteFromRealm();
    }

    // handle native ad row
    @Override
    public int getItemViewType(int position) {

        // Items with an empty or null username are ad placeholders; for example, a stored
        // SavedUser with a null username gets type 1 and the ad layout.
        if (TextUtils.isEmpty(getItem(position).getUsername())) { // ad
            return 1;
        } else {
            return 0;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, SavedUser savedUser);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.username)
        TextView username;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.image)
        CircleImageView image;
        @BindView(R.id.badge)
        ImageView badge;
        @BindView(R.id.delete)
        Button delete;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * onBindViewHolder registers these views with the NativeAdView so the ad SDK can track the
     * title, description, icon and call-to-action.
     */
    class ViewHolderAd extends RecyclerView.ViewHolder {

        @BindView(R.id.adNativeIcon)
        NativeIconView icon;
        @BindView(R.id.adTitle)
        TextView title;
        @BindView(R.id.adDescription)
        TextView description;
        @BindView(R.id.adCallToAction)
        Button action;
        @BindView(R.id.nativeAdView)
        NativeAdView nativeAdView;

        ViewHolderAd(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
