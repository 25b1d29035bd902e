/*
 * Wires FriendCircleDetailActivity's view fields to its layout and routes taps on five of those
 * views into its single onViewClicked(View) handler. The two-argument constructor looks up each id
 * under a root view and stores the cast view in the activity's field. For clickable ids it also
 * keeps the raw View here, so that unbind can later detach its listener. unbind reverses all of
 * this: it clears every field it set on the activity and drops the listeners, and it may run only
 * once per binding.
 */
package com.norribex.im.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norribex.im.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FriendCircleDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set once by the constructor and cleared by unbind; a null value here marks the binding as
   * already released.
   */
  private FriendCircleDetailActivity target;

  /**
   * These views are kept only so that unbind can remove the click listeners attached to them;
   * views that take no clicks are not kept here.
   */
  private View imgUserView;

  private View tvNickNameView;

  private View frameMoreView;

  private View tvSendView;

  private View tvDelView;

  @UiThread
  public FriendCircleDetailActivity_ViewBinding(FriendCircleDetailActivity target) {
    // Uses the window's decor view as the search root, so any id in the activity's content can be
    // found. The layout must already be set, because each lookup below requires its view to exist.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendCircleDetailActivity_ViewBinding(final FriendCircleDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, quoting the field and method, if img_user is
    // absent under source, so a mismatched layout fails here rather than leaving a null field.
    // castView then throws if the view is not a CircleImageView.
    view = Utils.findRequiredView(source, R.id.img_user, "field 'imgUser' and method 'onViewClicked'");
    target.imgUser = Utils.castView(view, R.id.img_user, "field 'imgUser'", CircleImageView.class);
    imgUserView = view;
    // All five clickable views share target.onViewClicked, which receives the tapped view and must
    // tell them apart itself. The debouncing listener ignores further clicks on any such bound
    // view until a re-enable posted to the main thread has run, so a double tap is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nick_name, "field 'tvNickName' and method 'onViewClicked'");
    target.tvNickName = Utils.castView(view, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    tvNickNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.imgRecycle = Utils.findRequiredViewAsType(source, R.id.img_recycle, "field 'imgRecycle'", RecyclerView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.frame_more, "field 'frameMore' and method 'onViewClicked'");
    target.frameMore = Utils.castView(view, R.id.frame_more, "field 'frameMore'", FrameLayout.class);
    frameMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recycleLike = Utils.findRequiredViewAsType(source, R.id.recycle_like, "field 'recycleLike'", RecyclerView.class);
    // viewLine is kept as a plain View, so no cast or type check is done for it.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.commentRecycle = Utils.findRequiredViewAsType(source, R.id.comment_recycle, "field 'commentRecycle'", RecyclerView.class);
    target.linearInteraction = Utils.findRequiredViewAsType(source, R.id.linear_interaction, "field 'linearInteraction'", LinearLayout.class);
    target.linearContent = Utils.findRequiredViewAsType(source, R.id.linear_content, "field 'linearContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editFriends = Utils.findRequiredViewAsType(source, R.id.edit_friends, "field 'editFriends'", EditText.class);
    target.relativeEdit = Utils.findRequiredViewAsType(source, R.id.relative_edit, "field 'relativeEdit'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_del, "field 'tvDel' and method 'onViewClicked'");
    target.tvDel = Utils.castView(view, R.id.tv_del, "field 'tvDel'", TextView.class);
    tvDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgVideo = Utils.findRequiredViewAsType(source, R.id.img_video, "field 'imgVideo'", ImageView.class);
    target.frameVideo = Utils.findRequiredViewAsType(source, R.id.frame_video, "field 'frameVideo'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendCircleDetailActivity target = this.target;
    // A second call throws instead of passing silently, because the first call already set target
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity drop its references to the view tree; activity code
    // that runs after unbind will see null in these fields.
    target.imgUser = null;
    target.tvNickName = null;
    target.tvContent = null;
    target.imgRecycle = null;
    target.tvTime = null;
    target.frameMore = null;
    target.recycleLike = null;
    target.viewLine = null;
    target.commentRecycle = null;
    target.linearInteraction = null;
    target.linearContent = null;
    target.tvSend = null;
    target.editFriends = null;
    target.relativeEdit = null;
    target.tvDel = null;
    target.imgVideo = null;
    target.frameVideo = null;

    // Each listener captures the final target parameter, so removing it breaks the link from view
    // to activity; the saved View reference is then cleared too.
    imgUserView.setOnClickListener(null);
    imgUserView = null;
    tvNickNameView.setOnClickListener(null);
    tvNickNameView = null;
    frameMoreView.setOnClickListener(null);
    frameMoreView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    tvDelView.setOnClickListener(null);
    tvDelView = null;
  }
}
