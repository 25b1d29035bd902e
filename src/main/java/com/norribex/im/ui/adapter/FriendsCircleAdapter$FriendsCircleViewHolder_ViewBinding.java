/*
 * Wires the post row's holder to its layout: the constructor fills fourteen holder fields with
 * views found by id under source, and unbind nulls the same fields and forgets the target, so it
 * can run only once. ButterKnife.bind in the holder's constructor finds this class by the holder's
 * binary name plus the _ViewBinding suffix, so the name must match
 * FriendsCircleAdapter$FriendsCircleViewHolder exactly.
 */
package com.norribex.im.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norribex.im.R;
import com.norribex.im.control.ExpandTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class FriendsCircleAdapter$FriendsCircleViewHolder_ViewBinding implements Unbinder {
  private FriendsCircleAdapter.FriendsCircleViewHolder target;

  @UiThread
  public FriendsCircleAdapter$FriendsCircleViewHolder_ViewBinding(FriendsCircleAdapter.FriendsCircleViewHolder target,
      View source) {
    // The assignments write straight into the holder's package-private fields, which is why this
    // class sits in the same package as the adapter.
    this.target = target;

    target.imgUser = Utils.findRequiredViewAsType(source, R.id.img_user, "field 'imgUser'", CircleImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    // tvContent is typed as the app's ExpandTextView, so the layout must declare that class for
    // this id or the checked lookup fails.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", ExpandTextView.class);
    target.imgVideo = Utils.findRequiredViewAsType(source, R.id.img_video, "field 'imgVideo'", ImageView.class);
    target.frameVideo = Utils.findRequiredViewAsType(source, R.id.frame_video, "field 'frameVideo'", FrameLayout.class);
    target.imgRecycle = Utils.findRequiredViewAsType(source, R.id.img_recycle, "field 'imgRecycle'", RecyclerView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDel = Utils.findRequiredViewAsType(source, R.id.tv_del, "field 'tvDel'", TextView.class);
    target.frameMore = Utils.findRequiredViewAsType(source, R.id.frame_more, "field 'frameMore'", FrameLayout.class);
    target.recycleLike = Utils.findRequiredViewAsType(source, R.id.recycle_like, "field 'recycleLike'", RecyclerView.class);
    // viewLine is a plain View field, so this lookup needs no type check or cast.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.commentRecycle = Utils.findRequiredViewAsType(source, R.id.comment_recycle, "field 'commentRecycle'", RecyclerView.class);
    target.linearInteraction = Utils.findRequiredViewAsType(source, R.id.linear_interaction, "field 'linearInteraction'", LinearLayout.class);
    target.linearContent = Utils.findRequiredViewAsType(source, R.id.linear_content, "field 'linearContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendsCircleAdapter.FriendsCircleViewHolder target = this.target;
    // A second unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the view references the holder keeps; each field set in the
    // constructor has a matching line here.
    target.imgUser = null;
    target.tvNickName = null;
    target.tvContent = null;
    target.imgVideo = null;
    target.frameVideo = null;
    target.imgRecycle = null;
    target.tvTime = null;
    target.tvDel = null;
    target.frameMore = null;
    target.recycleLike = null;
    target.viewLine = null;
    target.commentRecycle = null;
    target.linearInteraction = null;
    target.linearContent = null;
  }
}
