/*
 * Binds the friend-circle header holder's five view fields to views in its inflated layout, and
 * sets them back to null on unbind. The holder's constructor calls ButterKnife.bind, which creates
 * this binder. Binding and unbinding are expected on the UI thread.
 */
package com.norribex.im.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norribex.im.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserFriendCircleAdapter$FriendCircleHeadViewHolder_ViewBinding implements Unbinder {
  private UserFriendCircleAdapter.FriendCircleHeadViewHolder target;

  @UiThread
  public UserFriendCircleAdapter$FriendCircleHeadViewHolder_ViewBinding(
      UserFriendCircleAdapter.FriendCircleHeadViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type. The field-name string is used in that error message.
    target.imgConver = Utils.findRequiredViewAsType(source, R.id.img_conver, "field 'imgConver'", ImageView.class);
    target.frameConver = Utils.findRequiredViewAsType(source, R.id.frame_conver, "field 'frameConver'", FrameLayout.class);
    target.imageUser = Utils.findRequiredViewAsType(source, R.id.image_user, "field 'imageUser'", CircleImageView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    target.tvCircleNotice = Utils.findRequiredViewAsType(source, R.id.tv_circle_notice, "field 'tvCircleNotice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFriendCircleAdapter.FriendCircleHeadViewHolder target = this.target;
    // Unbinding works only once; a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder drops its reference before clearing the fields, so it holds no view tree
    // afterwards.
    this.target = null;

    target.imgConver = null;
    target.frameConver = null;
    target.imageUser = null;
    target.tvSign = null;
    target.tvCircleNotice = null;
  }
}
