/*
 * Binds the eleven view fields of a friend-circle post holder to views in its inflated layout, and
 * sets them back to null on unbind. The holder's constructor calls ButterKnife.bind, which creates
 * this binder. The adapter's bind code then uses these fields for the date column, the media cover
 * and the text areas.
 */
package com.norribex.im.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norribex.im.R;

public class UserFriendCircleAdapter$FriendsCircleViewHolder_ViewBinding implements Unbinder {
  private UserFriendCircleAdapter.FriendsCircleViewHolder target;

  @UiThread
  public UserFriendCircleAdapter$FriendsCircleViewHolder_ViewBinding(
      UserFriendCircleAdapter.FriendsCircleViewHolder target, View source) {
    this.target = target;

    // Each lookup throws at holder creation if the layout lacks the id or the view's type differs.
    // So a layout change that drops or retypes one of these views fails at once rather than on
    // first use.
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    target.tvToday = Utils.findRequiredViewAsType(source, R.id.tv_today, "field 'tvToday'", TextView.class);
    // The time frame is a RelativeLayout here, while the two media frames below are FrameLayouts;
    // the declared types must match the layout.
    target.frameTime = Utils.findRequiredViewAsType(source, R.id.frame_time, "field 'frameTime'", RelativeLayout.class);
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", ImageView.class);
    target.imgTagVideo = Utils.findRequiredViewAsType(source, R.id.img_tag_video, "field 'imgTagVideo'", ImageView.class);
    target.frameImg = Utils.findRequiredViewAsType(source, R.id.frame_img, "field 'frameImg'", FrameLayout.class);
    target.tvPicNum = Utils.findRequiredViewAsType(source, R.id.tv_pic_num, "field 'tvPicNum'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvOnlyText = Utils.findRequiredViewAsType(source, R.id.tv_only_text, "field 'tvOnlyText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFriendCircleAdapter.FriendsCircleViewHolder target = this.target;
    // A second unbind throws IllegalStateException, so each binder can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All eleven fields are cleared, so any use of the holder after unbind meets null views.
    target.tvDay = null;
    target.tvMonth = null;
    target.tvYear = null;
    target.tvToday = null;
    target.frameTime = null;
    target.imgCover = null;
    target.imgTagVideo = null;
    target.frameImg = null;
    target.tvPicNum = null;
    target.tvContent = null;
    target.tvOnlyText = null;
  }
}
