/*
 * Fills a native-ad row holder with its ad container and its icon, title, description and
 * call-to-action views, and nulls them again on unbind. The holder's constructor registers these
 * views with the ad container right after this binding, so they must all be found here first.
 */
package com.fenritor.profileviewer;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import de.hdodenhof.circleimageview.CircleImageView;

public class SearchResultRVNativeAdapter$ViewHolderAd_ViewBinding implements Unbinder {
  private SearchResultRVNativeAdapter.ViewHolderAd target;

  public SearchResultRVNativeAdapter$ViewHolderAd_ViewBinding(
      SearchResultRVNativeAdapter.ViewHolderAd target, View source) {
    this.target = target;

    // adView must be a UnifiedNativeAdView, or castView inside this lookup throws.
    target.adView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'adView'", UnifiedNativeAdView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.ad_icon, "field 'icon'", CircleImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.ad_title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.ad_description, "field 'description'", TextView.class);
    target.action = Utils.findRequiredViewAsType(source, R.id.ad_call_to_action, "field 'action'", Button.class);
  }

  @Override
  public void unbind() {
    SearchResultRVNativeAdapter.ViewHolderAd target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is nulled first so that a repeat unbind throws.
    this.target = null;

    target.adView = null;
    target.icon = null;
    target.title = null;
    target.description = null;
    target.action = null;
  }
}
