/*
 * Connects the header row's holder to its inflated layout: the constructor looks up five views by
 * id and stores each in a field of the target holder, and unbind clears those fields and drops the
 * target.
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

public class FriendsCircleAdapter$FriendCircleHeadViewHolder_ViewBinding implements Unbinder {
  private FriendsCircleAdapter.FriendCircleHeadViewHolder target;

  @UiThread
  public FriendsCircleAdapter$FriendCircleHeadViewHolder_ViewBinding(FriendsCircleAdapter.FriendCircleHeadViewHolder target,
      View source) {
    this.target = target;

    // Each lookup finds the view by id under source and checks its type. The quoted text names the
    // field in the exception raised when the view is absent or of another type.
    target.imgConver = Utils.findRequiredViewAsType(source, R.id.img_conver, "field 'imgConver'", ImageView.class);
    target.frameConver = Utils.findRequiredViewAsType(source, R.id.frame_conver, "field 'frameConver'", FrameLayout.class);
    target.imageUser = Utils.findRequiredViewAsType(source, R.id.image_user, "field 'imageUser'", CircleImageView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    target.tvCircleNotice = Utils.findRequiredViewAsType(source, R.id.tv_circle_notice, "field 'tvCircleNotice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendsCircleAdapter.FriendCircleHeadViewHolder target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgConver = null;
    target.frameConver = null;
    target.imageUser = null;
    target.tvSign = null;
    target.tvCircleNotice = null;
  }
}
