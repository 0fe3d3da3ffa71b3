/*
 * Binds PhotoActivity's four view fields by id from the source view and wires the get_hd view's
 * click to handleGetHD through a debouncing listener. unbind clears the fields and that listener,
 * and may run only once: a second call throws because target is already null.
 */
package com.fenritor.profileviewer;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.ads.AdView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import mehdi.sakout.fancybuttons.FancyButton;

public class PhotoActivity_ViewBinding implements Unbinder {
  private PhotoActivity target;

  /**
   * Kept so that unbind can remove the click listener.
   */
  private View getHdView;

  public PhotoActivity_ViewBinding(final PhotoActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type, and the string names the field
    // in that message.
    target.pvProfile = Utils.findRequiredViewAsType(source, R.id.profile_photo, "field 'pvProfile'", PhotoView.class);
    target.pBar = Utils.findRequiredViewAsType(source, R.id.pbar, "field 'pBar'", MaterialProgressBar.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'adView'", AdView.class);
    view = Utils.findRequiredView(source, R.id.get_hd, "field 'btnGetHD' and method 'handleGetHD'");
    target.btnGetHD = Utils.castView(view, R.id.get_hd, "field 'btnGetHD'", FancyButton.class);
    getHdView = view;
    // The debouncing listener drops rapid repeat clicks before they reach handleGetHD.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleGetHD();
      }
    });
  }

  @Override
  public void unbind() {
    PhotoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pvProfile = null;
    target.pBar = null;
    target.adView = null;
    target.btnGetHD = null;

    getHdView.setOnClickListener(null);
    getHdView = null;
  }
}
