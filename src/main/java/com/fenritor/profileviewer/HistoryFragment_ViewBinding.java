package com.fenritor.profileviewer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

public class HistoryFragment_ViewBinding implements Unbinder {
  private HistoryFragment target;

  private View balanceView;

  public HistoryFragment_ViewBinding(final HistoryFragment target, View source) {
    this.target = target;

    View view;
    // The class argument must match the field's type and the view in fragment_history.
    target.rvHistory = butterknife.a.b_2.a(source, R.id.rv_history, "field 'rvHistory'", RecyclerView.class);
    target.bannerHolder = butterknife.a.b_2.a(source, R.id.ad_holder_banner, "field 'bannerHolder'", LinearLayout.class);
    target.tvBalance = butterknife.a.b_2.a(source, R.id.balanceText, "field 'tvBalance'", TextView.class);
    view = butterknife.a.b_2.a(source, R.id.balance, "method 'handleBalanceClick'");
    // Holds the view that carries the click listener for the balance area.
    balanceView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View v) {
        target.handleBalanceClick();
      }
    });
  }
}
