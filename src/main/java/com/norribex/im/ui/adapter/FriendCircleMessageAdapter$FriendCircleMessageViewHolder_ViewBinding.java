/*
 * Looks up each of the nine view fields of FriendCircleMessageViewHolder by id in the row view and
 * stores them on the holder. unbind later clears them. The constructor must run first. unbind
 * nulls the stored target and then every field, so a second unbind call throws.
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

public class FriendCircleMessageAdapter$FriendCircleMessageViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and null after unbind; unbind tests this null to detect a repeated
   * call.
   */
  private FriendCircleMessageAdapter.FriendCircleMessageViewHolder target;

  @UiThread
  public FriendCircleMessageAdapter$FriendCircleMessageViewHolder_ViewBinding(
      FriendCircleMessageAdapter.FriendCircleMessageViewHolder target, View source) {
    this.target = target;

    // Each lookup searches source by id and casts the view to the given type. The quoted field
    // name appears in the error raised when the view is missing or has the wrong type.
    target.imgUser = Utils.findRequiredViewAsType(source, R.id.img_user, "field 'imgUser'", CircleImageView.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
    target.tvActionContent = Utils.findRequiredViewAsType(source, R.id.tv_action_content, "field 'tvActionContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", ImageView.class);
    target.imgTagVideo = Utils.findRequiredViewAsType(source, R.id.img_tag_video, "field 'imgTagVideo'", ImageView.class);
    target.frameImage = Utils.findRequiredViewAsType(source, R.id.frame_image, "field 'frameImage'", FrameLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.imgZan = Utils.findRequiredViewAsType(source, R.id.img_zan, "field 'imgZan'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendCircleMessageAdapter.FriendCircleMessageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind stops at the null check above.
    this.target = null;

    target.imgUser = null;
    target.tvUser = null;
    target.tvActionContent = null;
    target.tvTime = null;
    target.imgCover = null;
    target.imgTagVideo = null;
    target.frameImage = null;
    target.tvContent = null;
    target.imgZan = null;
  }
}
