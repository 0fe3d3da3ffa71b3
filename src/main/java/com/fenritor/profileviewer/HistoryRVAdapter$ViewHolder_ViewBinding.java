package com.fenritor.profileviewer;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds the history row's views by id. These ids must all exist in recycler_view_history_row,
 * which the adapter inflates for view type 0.
 */
public class HistoryRVAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HistoryRVAdapter.ViewHolder target;

  public HistoryRVAdapter$ViewHolder_ViewBinding(HistoryRVAdapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted text names the target field. Renaming the field or the id means changing the
    // annotation and this line together.
    target.username = butterknife.a.b_2.a(source, R.id.username, "field 'username'", TextView.class);
    target.name = butterknife.a.b_2.a(source, R.id.name, "field 'name'", TextView.class);
    target.image = butterknife.a.b_2.a(source, R.id.image, "field 'image'", CircleImageView.class);
    target.badge = butterknife.a.b_2.a(source, R.id.badge, "field 'badge'", ImageView.class);
    target.delete = butterknife.a.b_2.a(source, R.id.delete, "field 'delete'", Button.class);
  }
}
