/*
 * Shows saved users from a Realm collection in a RecyclerView, with native ad rows mixed in.
 * Adapter positions fall into groups of adInterval + 1, five by default: the row where position %
 * 5 equals adOffset is an ad row (view type 1), and the others are user rows (type 0).
 * getItemCount, getItemViewType, getItem and toDataPosition all convert between adapter and data
 * positions with this layout, so they must change together. Tapping a row passes its user to the
 * listener, and the delete button removes that user from Realm.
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

import com.appodeal.ads.NativeAd;
import com.appodeal.ads.NativeAdView;
import com.crashlytics.android.Crashlytics;
import com.fenritor.profileviewer.helper.GlideUtils;
import com.fenritor.profileviewer.realm.SavedUser;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;
import io.realm.RealmRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class HistoryRVNativeAdapter extends RealmRecyclerViewAdapter {

  public interface OnHistoryItemClickListener {
    /** Callback for item clicked **/
    void onItemClick(View view, SavedUser model);
  }

  class ViewHolderAd extends RecyclerView.ViewHolder {

    @BindView(R.id.nativeAdView)
    NativeAdView nativeAdView;
    @BindView(R.id.adIcon)
    CircleImageView icon;
    @BindView(R.id.adTitle)
    TextView title;
    @BindView(R.id.adDescription)
    TextView description;
    @BindView(R.id.adCallToAction)
    Button action;

    ViewHolderAd(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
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
   * Number of user rows between ad rows; with adOffset at its default 0, ads sit at positions 0,
   * 5, 10 and so on.
   */
  private int adInterval = 4;
  private int adOffset;
  private List<NativeAd> nativeAds = new ArrayList<>();
  private OnHistoryItemClickListener itemClickListener;

  public void setOnItemClickListener(OnHistoryItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
    RecyclerView.ViewHolder holder = null;
    switch (viewType) {
      case 0:
        final View itemView = layoutInflater.inflate(R.layout.recycler_view_history_row, parent, false);
        final ViewHolder rowHolder = new ViewHolder(itemView);
        // The holder's layout position is read at tap time, so the reported user follows the row
        // even after items move.
        itemView.setOnClickListener(view -> onRowClicked(rowHolder, view));
        holder = rowHolder;
        break;
      case 1:
        View view = layoutInflater.inflate(R.layout.recycler_view_history_ad, parent, false);
        holder = new ViewHolderAd(view);
        break;
    }
    return holder;
  }

  private void onRowClicked(ViewHolder holder, View view) {
    // setOnItemClickListener must have been called before any row is tapped, because the listener
    // is used without a null check.
    itemClickListener.onItemClick(view, (SavedUser) getData().get(toDataPosition(holder.getLayoutPosition())));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    switch (viewHolder.getItemViewType()) {

      case 0:
        ViewHolder holder = (ViewHolder) viewHolder;
        final SavedUser savedUser = getItem(position);
        holder.username.setText(savedUser.getUsername());
        holder.name.setText(savedUser.getFullName());
        GlideUtils.getGlide(holder.image.getContext()).load(savedUser.getProfilePicUrl()).into(holder.image);
        if (savedUser.isVerified())
          holder.badge.setVisibility(View.VISIBLE);
        else
          holder.badge.setVisibility(View.GONE);

        holder.delete.setOnClickListener(v -> onDeleteClicked(savedUser, v));
        break;

      case 1:
        // The ad is picked by position modulo the number of loaded ads, so ads take turns: with
        // two ads, rows 0, 5 and 10 show ads 0, 1 and 0. With no ads loaded, the ad row stays as
        // inflated.
        int adPosition = position - adOffset;
        int listSize = nativeAds.size();

        if (listSize > 0) {
          NativeAd nativeAd = nativeAds.get(adPosition % listSize);
          ViewHolderAd adHolder = (ViewHolderAd) viewHolder;
          adHolder.title.setText(nativeAd.getTitle());
          adHolder.nativeAdView.setTitleView(adHolder.title);
          adHolder.description.setText(nativeAd.getDescription());
          adHolder.nativeAdView.setDescriptionView(adHolder.description);
          adHolder.action.setText(nativeAd.getCallToAction());
          adHolder.nativeAdView.setCallToActionView(adHolder.action);
          adHolder.nativeAdView.registerView(nativeAd);
        }
        break;
    }

  }

  private static void onDeleteClicked(SavedUser user, View v) {
    // try-with-resources closes the Realm instance. A failing transaction is rolled back by
    // executeTransaction and only logged to Crashlytics, not thrown.
    try (Realm realm = Realm.getDefaultInstance()) {
      realm.executeTransaction(transactionRealm -> removeItem(user, transactionRealm));
    } catch (Throwable throwable) {
      Crashlytics.logException(throwable);
    }
  }

  private static void removeItem(SavedUser user, Realm realm) {
    user.deleteFromRealm();
  }

  private int toDataPosition(int position) {
    // Converts an adapter position to the position in the data, skipping the ad rows before it
    int offset = (position + adInterval + 1 - adOffset) / (adInterval + 1);
    // Example with adInterval 4 and adOffset 0: position 6 gives offset (6 + 5) / 5 = 2, so data
    // position 4, the fifth user, after the ad rows at 0 and 5.
    return position - offset;
  }

  @Override
  public SavedUser getItem(int position) {
    int adsBetweenDataCount = 1;
    // Same formula as toDataPosition: position 3 gives (3 + 5) / 5 = 1 ad row before it, so data
    // position 2.
    int offset = (position + adInterval + adsBetweenDataCount - adOffset) / (adInterval + adsBetweenDataCount);

    int dataPosition = position - offset;
    // Ad rows have no data item
    if ((position + adInterval + adsBetweenDataCount - adOffset) % (adInterval + adsBetweenDataCount) == 0) {
      // Position 5 gives (5 + 5) % 5 = 0 and returns null; onBindViewHolder calls getItem only for
      // user rows.
      return null;
    }

    return (SavedUser) super.getItem(dataPosition);
  }

  @Override
  public int getItemViewType(int position) {
    int itemCount = super.getItemCount();
    if (itemCount == 0) {
      // With no users, the single row counted by getItemCount is shown as an ad.
      return 1;
    }
    return position % (adInterval + 1) == adOffset
        ? 1 : 0;
  }

  @Override
  public int getItemCount() {
    int itemCount = super.getItemCount();
    // Adds (itemCount - adOffset) / 4 + 1 ad rows. For example, 8 users give 2 + 1 = 3 ads and 11
    // rows in all, with ads at 0, 5 and 10; zero users give one ad row.
    int adItemOffset = (itemCount - adOffset) / adInterval + 1;
    return itemCount + adItemOffset;
  }

  protected HistoryRVNativeAdapter() {
    // Starts with no data collection and with automatic updates from Realm turned off.
    super(null, false);
  }

}
