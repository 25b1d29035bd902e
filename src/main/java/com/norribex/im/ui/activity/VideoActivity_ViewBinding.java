/*
 * Looks up the video screen's frame, player, close button and progress text under a root view and
 * stores them in VideoActivity's fields; unbind() clears them again. The close button is kept in
 * viewImgClose so unbind can detach its listener.
 */
package com.norribex.im.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.jzvd.JzvdStd;

import com.norribex.im.R;

/**
 * Binds the video player's views; the close button calls onViewClicked() (the binding the
 * annotation processor would make; none runs here).
 */
public class VideoActivity_ViewBinding implements Unbinder {
  private VideoActivity target;

  private View viewImgClose;

  @UiThread
  public VideoActivity_ViewBinding(VideoActivity target) {
    // Uses the activity's decor view as root, so the views must already be in the window, i.e.
    // after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoActivity_ViewBinding(final VideoActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequired helpers throw if the id is missing or the view has another type,
    // naming the field in the message.
    target.frameContent = Utils.findRequiredViewAsType(source, R.id.frame_content, "field 'frameContent'", FrameLayout.class);
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", JzvdStd.class);
    view = Utils.findRequiredView(source, R.id.img_close, "field 'imgClose' and method 'onViewClicked'");
    target.imgClose = Utils.castView(view, R.id.img_close, "field 'imgClose'", ImageView.class);
    viewImgClose = view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoActivity target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameContent = null;
    target.videoPlayer = null;
    target.imgClose = null;
    target.tvProgress = null;

    viewImgClose.setOnClickListener(null);
    viewImgClose = null;
  }
}
