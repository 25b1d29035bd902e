/*
 * Connects the views of SendFriendCircleActivity's layout to the activity's fields. The
 * constructor looks up each view by id, casts it and stores it in the matching activity field.
 * Three of these views (linear_back, linear_send, img_frame) also get a debounced click listener
 * that forwards to target.onViewClicked. unbind reverses this by clearing every field and
 * detaching the listeners, and it may run only once per binding.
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

public class SendFriendCircleActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets it to null, which is how a second unbind call
   * is detected.
   */
  private SendFriendCircleActivity target;

  /**
   * Kept only so unbind can remove the listener installed on the back container; the same holds
   * for the next two fields.
   */
  private View linearBackClickView;

  private View linearSendClickView;

  private View imgFrameClickView;

  @UiThread
  public SendFriendCircleActivity_ViewBinding(SendFriendCircleActivity target) {
    // Searches from the window's decor view, so the activity must already have called
    // setContentView or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendFriendCircleActivity_ViewBinding(final SendFriendCircleActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is not in the layout or the view has another type; the
    // quoted text names the field in that error.
    target.backBtnImage = Utils.findRequiredViewAsType(source, R.id.back_btn_image, "field 'backBtnImage'", ImageView.class);
    // The view is found once and reused both for the cast into the field and for the click
    // listener below.
    view = Utils.findRequiredView(source, R.id.linear_back, "field 'linearBack' and method 'onViewClicked'");
    target.linearBack = Utils.castView(view, R.id.linear_back, "field 'linearBack'", LinearLayout.class);
    linearBackClickView = view;
    // ButterKnife's debouncing listener drops a repeat click that arrives before the previous one
    // has been handled, so fast double taps call onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three clickable views share one handler, so the activity must tell them apart by the
        // clicked view's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_send, "field 'linearSend' and method 'onViewClicked'");
    target.linearSend = Utils.castView(view, R.id.linear_send, "field 'linearSend'", LinearLayout.class);
    linearSendClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.relativeTop = Utils.findRequiredViewAsType(source, R.id.relative_top, "field 'relativeTop'", RelativeLayout.class);
    target.editTitle = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'editTitle'", EditText.class);
    target.selectRecycle = Utils.findRequiredViewAsType(source, R.id.select_recycle, "field 'selectRecycle'", RecyclerView.class);
    target.imgVideo = Utils.findRequiredViewAsType(source, R.id.img_video, "field 'imgVideo'", ImageView.class);
    // img_frame is handled like the two containers above: it fills a field and forwards clicks to
    // the same handler.
    view = Utils.findRequiredView(source, R.id.img_frame, "field 'imgFrame' and method 'onViewClicked'");
    target.imgFrame = Utils.castView(view, R.id.img_frame, "field 'imgFrame'", FrameLayout.class);
    imgFrameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendFriendCircleActivity target = this.target;
    // A second unbind fails loudly instead of silently clearing an already released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference first, so after this call it holds nothing that keeps
    // the activity alive.
    this.target = null;

    target.backBtnImage = null;
    target.linearBack = null;
    target.linearSend = null;
    target.relativeTop = null;
    target.editTitle = null;
    target.selectRecycle = null;
    target.imgVideo = null;
    target.imgFrame = null;
    target.tvNum = null;
    target.tvSend = null;

    // Removing the listener also drops the anonymous class's captured reference to the activity.
    linearBackClickView.setOnClickListener(null);
    linearBackClickView = null;
    linearSendClickView.setOnClickListener(null);
    linearSendClickView = null;
    imgFrameClickView.setOnClickListener(null);
    imgFrameClickView = null;
  }
}
