/*
 * Fills the five view fields of the adapter's ad row holder from its item view and clears them
 * again on unbind. Each lookup is by id and throws if the view is absent or not of the expected
 * class, naming the field in the message.
 */
package com.fenritor.profileviewer;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.appodeal.ads.NativeAdView;
import com.appodeal.ads.NativeIconView;

public class HistoryRVAdapter$ViewHolderAd_ViewBinding implements Unbinder {
  private HistoryRVAdapter.ViewHolderAd target;

  public HistoryRVAdapter$ViewHolderAd_ViewBinding(HistoryRVAdapter.ViewHolderAd target,
      View source) {
    this.target = target;

    target.nativeAdView = Utils.findRequiredViewAsType(source, R.id.nativeAdView, "field 'nativeAdView'", NativeAdView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.adNativeIcon, "field 'icon'", NativeIconView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.adTitle, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.adDescription, "field 'description'", TextView.class);
    target.action = Utils.findRequiredViewAsType(source, R.id.adCallToAction, "field 'action'", Button.class);
  }

  @Override
  public void unbind() {
    HistoryRVAdapter.ViewHolderAd target = this.target;
    // A second unbind throws here, because the target reference was already dropped by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nativeAdView = null;
    target.icon = null;
    target.title = null;
    target.description = null;
    target.action = null;
  }
}
