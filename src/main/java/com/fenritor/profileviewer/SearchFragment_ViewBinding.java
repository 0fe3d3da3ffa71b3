/*
 * Connects a SearchFragment to its inflated layout by looking up four required views into its
 * fields and routing the search box's focus changes to handleSearchBoxFocus. unbind clears those
 * fields and detaches the focus listener.
 */
package com.fenritor.profileviewer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  private View searchBoxView;

  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    View view;
    target.svMain = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'svMain'", ScrollView.class);
    // Fails at bind time with the quoted description if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.search_box, "field 'etSearchBox' and method 'handleSearchBoxFocus'");
    target.etSearchBox = Utils.castView(view, R.id.search_box, "field 'etSearchBox'", EditText.class);
    // The search box is also kept here so unbind can remove its focus listener after the
    // fragment's field is cleared.
    searchBoxView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.handleSearchBoxFocus(v, hasFocus);
      }
    });
    target.rvSearchResult = Utils.findRequiredViewAsType(source, R.id.rv_search_result, "field 'rvSearchResult'", RecyclerView.class);
    target.mRecHolder = Utils.findRequiredViewAsType(source, R.id.ad_holder_mrec, "field 'mRecHolder'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchFragment target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.svMain = null;
    target.etSearchBox = null;
    target.rvSearchResult = null;
    target.mRecHolder = null;

    searchBoxView.setOnFocusChangeListener(null);
    searchBoxView = null;
  }
}
