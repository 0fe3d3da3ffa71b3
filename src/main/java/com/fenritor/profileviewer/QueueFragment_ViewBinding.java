/*
 * Connects a QueueFragment to its inflated layout: the constructor looks up each required view by
 * id into the fragment's fields and wires the two clickable views to the fragment's handlers, and
 * unbind undoes all of this. Those two views are also kept here so their click listeners can still
 * be removed after the fragment's fields are cleared.
 */
package com.fenritor.profileviewer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class QueueFragment_ViewBinding implements Unbinder {
  private QueueFragment target;

  private View warningView;

  private View instagramView;

  public QueueFragment_ViewBinding(final QueueFragment target, View source) {
    this.target = target;

    View view;
    // Throws with the quoted description if the layout lacks this id, and castView throws if the
    // view is not a TextView, so a layout mismatch fails at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.warning, "field 'tvWarning' and method 'handleOverlayPermissionWarningClick'");
    target.tvWarning = Utils.castView(view, R.id.warning, "field 'tvWarning'", TextView.class);
    warningView = view;
    // Repeat clicks are ignored until the main thread next runs queued work, so a quick double tap
    // calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleOverlayPermissionWarningClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.instagram, "field 'btnInstagram' and method 'handleInstagramClick'");
    target.btnInstagram = Utils.castView(view, R.id.instagram, "field 'btnInstagram'", Button.class);
    instagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleInstagramClick();
      }
    });
    target.rvQueue = Utils.findRequiredViewAsType(source, R.id.rv_queue, "field 'rvQueue'", RecyclerView.class);
    target.mRecHolder = Utils.findRequiredViewAsType(source, R.id.ad_holder_mrec, "field 'mRecHolder'", LinearLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    QueueFragment target = this.target;
    // Target is nulled just below, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWarning = null;
    target.btnInstagram = null;
    target.rvQueue = null;
    target.mRecHolder = null;
    target.progress = null;

    warningView.setOnClickListener(null);
    warningView = null;
    instagramView.setOnClickListener(null);
    instagramView = null;
  }
}
