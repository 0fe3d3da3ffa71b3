/*
 * Connects the views of one native ad row to the fields of HistoryRVNativeAdapter.ViewHolderAd and
 * later clears them. The constructor finds each view by id under source and stores it with the
 * field's type. unbind nulls the five fields and the target reference, so it can run only once.
 */
package com.fenritor.profileviewer;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.appodeal.ads.NativeAdView;

import de.hdodenhof.circleimageview.CircleImageView;

public class HistoryRVNativeAdapter$ViewHolderAd_ViewBinding implements Unbinder {
  private HistoryRVNativeAdapter.ViewHolderAd target;

  public HistoryRVNativeAdapter$ViewHolderAd_ViewBinding(HistoryRVNativeAdapter.ViewHolderAd target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType fails when an id is missing from source or names a view of
    // another type, so the ad row layout must hold all five ids.
    target.nativeAdView = Utils.findRequiredViewAsType(source, R.id.nativeAdView, "field 'nativeAdView'", NativeAdView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.adIcon, "field 'icon'", CircleImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.adTitle, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.adDescription, "field 'description'", TextView.class);
    target.action = Utils.findRequiredViewAsType(source, R.id.adCallToAction, "field 'action'", Button.class);
  }

  @Override
  public void unbind() {
    HistoryRVNativeAdapter.ViewHolderAd target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nativeAdView = null;
    target.icon = null;
    target.title = null;
    target.description = null;
    target.action = null;
  }
}
