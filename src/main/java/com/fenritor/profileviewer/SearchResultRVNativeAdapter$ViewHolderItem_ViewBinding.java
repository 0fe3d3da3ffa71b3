/*
 * Binds the four user-row views of the native-ad adapter's item holder by id, using the same ids
 * as the plain search adapter's holder, and clears them on unbind.
 */
package com.fenritor.profileviewer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class SearchResultRVNativeAdapter$ViewHolderItem_ViewBinding implements Unbinder {
  private SearchResultRVNativeAdapter.ViewHolderItem target;

  public SearchResultRVNativeAdapter$ViewHolderItem_ViewBinding(
      SearchResultRVNativeAdapter.ViewHolderItem target, View source) {
    this.target = target;

    // A missing id or a wrong view type throws at construction, with the field named in the
    // message.
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", CircleImageView.class);
    target.badge = Utils.findRequiredViewAsType(source, R.id.badge, "field 'badge'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchResultRVNativeAdapter.ViewHolderItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this, a second unbind call throws.
    this.target = null;

    target.username = null;
    target.name = null;
    target.image = null;
    target.badge = null;
  }
}
