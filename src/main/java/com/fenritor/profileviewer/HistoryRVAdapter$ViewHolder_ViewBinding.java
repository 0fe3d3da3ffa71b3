/*
 * Fills the username, name, image, badge and delete fields of the adapter's user row holder by id,
 * and nulls them on unbind. A missing view, or one of another class, makes the constructor throw
 * with the field name in the message.
 */
package com.fenritor.profileviewer;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class HistoryRVAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HistoryRVAdapter.ViewHolder target;

  public HistoryRVAdapter$ViewHolder_ViewBinding(HistoryRVAdapter.ViewHolder target, View source) {
    this.target = target;

    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", CircleImageView.class);
    target.badge = Utils.findRequiredViewAsType(source, R.id.badge, "field 'badge'", ImageView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", Button.class);
  }

  @Override
  public void unbind() {
    HistoryRVAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes any later unbind call hit the already-cleared check above.
    this.target = null;

    target.username = null;
    target.name = null;
    target.image = null;
    target.badge = null;
    target.delete = null;
  }
}
