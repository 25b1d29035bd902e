/*
 * Attaches the avatar and name views of a KeFuServiceAdapter.KeFuServiceViewHolder to the row
 * layout, and clears them on unbind. The avatar must be a CircleImageView and the name a TextView,
 * or the lookup fails. Unbind may run only once.
 */
package com.norribex.im.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norribex.im.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class KeFuServiceAdapter$KeFuServiceViewHolder_ViewBinding implements Unbinder {
  private KeFuServiceAdapter.KeFuServiceViewHolder target;

  @UiThread
  public KeFuServiceAdapter$KeFuServiceViewHolder_ViewBinding(
      KeFuServiceAdapter.KeFuServiceViewHolder target, View source) {
    this.target = target;

    target.imgUser = Utils.findRequiredViewAsType(source, R.id.img_user, "field 'imgUser'", CircleImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KeFuServiceAdapter.KeFuServiceViewHolder target = this.target;
    // A null target means the bindings are already cleared, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgUser = null;
    target.tvUserName = null;
  }
}
