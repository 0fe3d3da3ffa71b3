/*
 * Connects the views of one history row to HistoryRVNativeAdapter.ViewHolder. The constructor
 * looks up the username, name, image, badge and delete views under source by id and stores them,
 * and unbind sets them back to null.
 */
package com.fenritor.profileviewer;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class HistoryRVNativeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HistoryRVNativeAdapter.ViewHolder target;

  public HistoryRVNativeAdapter$ViewHolder_ViewBinding(HistoryRVNativeAdapter.ViewHolder target, View source) {
    this.target = target;

    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", CircleImageView.class);
    target.badge = Utils.findRequiredViewAsType(source, R.id.badge, "field 'badge'", ImageView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", Button.class);
  }

  @Override
  public void unbind() {
    HistoryRVNativeAdapter.ViewHolder target = this.target;
    // The target reference is cleared before the fields, so a second unbind reaches this check and
    // throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.username = null;
    target.name = null;
    target.image = null;
    target.badge = null;
    target.delete = null;
  }
}
