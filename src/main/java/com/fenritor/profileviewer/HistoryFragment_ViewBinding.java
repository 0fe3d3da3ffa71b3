/*
 * Wires HistoryFragment's annotated fields and its balance click handler to views in the inflated
 * layout, and undoes that wiring on unbind. The constructor looks up each view by id and throws if
 * one is missing or of the wrong type. unbind clears the fields and the listener and may be called
 * only once.
 */
package com.fenritor.profileviewer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HistoryFragment_ViewBinding implements Unbinder {
  private HistoryFragment target;

  private View balanceView;

  public HistoryFragment_ViewBinding(final HistoryFragment target, View source) {
    this.target = target;

    View view;
    target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rvHistory'", RecyclerView.class);
    target.bannerHolder = Utils.findRequiredViewAsType(source, R.id.ad_holder_banner, "field 'bannerHolder'", LinearLayout.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.balanceText, "field 'tvBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.balance, "method 'handleBalanceClick'");
    balanceView = view;
    // The debouncing listener ignores rapid repeat taps, so one double tap does not run
    // handleBalanceClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleBalanceClick();
      }
    });
  }

  @Override
  public void unbind() {
    HistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvHistory = null;
    target.bannerHolder = null;
    target.tvBalance = null;

    balanceView.setOnClickListener(null);
    balanceView = null;
  }
}
