/*
 * Shows one RecyclerView list that mixes user search results with native ads, telling them apart
 * by each item's runtime type. getItemViewType maps UnifiedNativeAd items to type 1 and everything
 * else to type 0. onCreateViewHolder inflates the matching row, and onBindViewHolder fills it by
 * that type. User taps are passed to OnItemClickListener together with the UserWrapper at the
 * tapped position. Items are held as Object, so any non-ad item is cast to UserWrapper when it is
 * bound or clicked.
 */
package com.fenritor.profileviewer;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.fenritor.profileviewer.instagram.model.UserWrapper;
import com.fenritor.profileviewer.helper.GlideUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchResultRVNativeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds UserWrapper and UnifiedNativeAd objects in display order.
     */
    private List<Object> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, UserWrapper userWrapper);
    }

    public void setItems(List<Object> items) {
        // A null list resets to empty; otherwise the list is copied, so the caller's list can
        // change without affecting the rows until the next setItems.
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = new ArrayList<>(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Object obj = items.get(position);
        return (obj instanceof UnifiedNativeAd) ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Every type other than 1 gets a user row. Only user rows get a click listener here, while
        // ad clicks are handled by the native ad view.
        if (viewType != 1) {
            final View view = layoutInflater.inflate(R.layout.recycler_view_search_row, parent, false);
            final ViewHolderItem holder = new ViewHolderItem(view);
            view.setOnClickListener(v -> onItemClicked(holder, v));
            return holder;
        } else {
            View adView = layoutInflater.inflate(R.layout.recycler_view_native_admob, parent, false);
            return new ViewHolderAd(adView);
        }
    }

    private void onItemClicked(ViewHolderItem viewHolder, View view) {
        // The holder's layout position indexes items, and the listener must be set before the
        // first tap.
        onItemClickListener.onItemClick(view, (UserWrapper) items.get(viewHolder.getLayoutPosition()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's own type is used; it matches getItemViewType for this position because
        // RecyclerView created or reused the holder for that type.
        switch (holder.getItemViewType()) {
            case 0:
                UserWrapper userWrapper = (UserWrapper) items.get(position);
                ViewHolderItem holderItem = (ViewHolderItem) holder;
                holderItem.username.setText(userWrapper.getUser().getUsername());
                holderItem.name.setText(userWrapper.getUser().getFullName());
                GlideUtils.getGlide(holderItem.image.getContext()).load(userWrapper.getUser().getProfilePicUrl()).into(holderItem.image);
                if (userWrapper.getUser().isVerified()) {
                    holderItem.badge.setVisibility(View.VISIBLE);
                } else {
                    holderItem.badge.setVisibility(View.GONE);
                }
                break;
            case 1:
                UnifiedNativeAd nativeAd = (UnifiedNativeAd) items.get(position);
                UnifiedNativeAdView adView = ((ViewHolderAd) holder).getAdView();

                ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

                TextView bodyView = ((TextView) adView.getBodyView());
                bodyView.setText(nativeAd.getBody());

                Button button = ((Button) adView.getCallToActionView());
                button.setText(nativeAd.getCallToAction());

                NativeAd.Image icon = nativeAd.getIcon();
                // show site icon if available, or default otherwise
                if (icon != null) {
                    CircleImageView imageView = ((CircleImageView) adView.getIconView());
                    imageView.setImageDrawable(icon.getDrawable());
                } else {
                    CircleImageView imageView = ((CircleImageView) adView.getIconView());
                    // Loading the placeholder also keeps a recycled holder from showing the icon
                    // of the ad bound to it before.
                    GlideUtils.getGlide(adView.getContext()).load(R.drawable.placeholder).into(imageView);
                }

                // setNativeAd comes after the assets are filled and ties this ad to the view, so
                // clicks and impressions are counted for this ad.
                adView.setNativeAd(nativeAd);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolderItem extends RecyclerView.ViewHolder {
        @BindView(R.id.username) TextView username;
        @BindView(R.id.name) TextView name;
        @BindView(R.id.image) CircleImageView image;
        @BindView(R.id.badge) ImageView badge;

        public ViewHolderItem(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class ViewHolderAd extends RecyclerView.ViewHolder {
        @BindView(R.id.ad_view) UnifiedNativeAdView adView;
        @BindView(R.id.ad_icon) CircleImageView icon;
        @BindView(R.id.ad_title) TextView title;
        @BindView(R.id.ad_description) TextView description;
        @BindView(R.id.ad_call_to_action) Button action;

        public UnifiedNativeAdView getAdView() {
            return adView;
        }

        ViewHolderAd(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Registering the bound views as the ad's asset views lets onBindViewHolder get them
            // back through adView's getters and lets the ad SDK treat them as this ad's assets.
            // ButterKnife.bind must run first, or these would be null.
            adView.setIconView(icon);
            adView.setHeadlineView(title);
            adView.setBodyView(description);
            adView.setCallToActionView(action);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
