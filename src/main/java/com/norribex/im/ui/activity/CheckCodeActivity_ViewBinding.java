/*
 * Binds CheckCodeActivity's annotated fields to views in its layout and wires its four clickable
 * views to onViewClicked through ButterKnife's debouncing listener. The one-argument constructor
 * searches the window's decor view, and the two-argument one looks up each id under the given
 * source. Lookup fails when a required view is absent or has the wrong type. Each clickable view
 * is also kept in a field so unbind can detach its listener, and unbind clears every field and may
 * run only once.
 */
package com.norribex.im.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norribex.im.R;

public class CheckCodeActivity_ViewBinding implements Unbinder {
  /**
   * Activity being filled; unbind sets this to null, which is how a second unbind is detected.
   */
  private CheckCodeActivity target;

  /**
   * Clickable views kept only so unbind can remove their listeners.
   */
  private View view7f090217;

  private View view7f0902a1;

  private View view7f090084;

  private View view7f0902ae;

  @UiThread
  public CheckCodeActivity_ViewBinding(CheckCodeActivity target) {
    // Uses the whole window as the search root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckCodeActivity_ViewBinding(final CheckCodeActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method, and appears in the exception thrown if
    // the view is missing.
    view = Utils.findRequiredView(source, R.id.img_close, "field 'imgClose' and method 'onViewClicked'");
    target.imgClose = Utils.castView(view, R.id.img_close, "field 'imgClose'", ImageView.class);
    view7f090217 = view;
    // The listener captures target and forwards debounced clicks to onViewClicked, which tells the
    // views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers are looked up and cast in a single call.
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_ensure, "field 'linearEnsure' and method 'onViewClicked'");
    target.linearEnsure = Utils.castView(view, R.id.linear_ensure, "field 'linearEnsure'", LinearLayout.class);
    view7f0902a1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn_image, "field 'backBtnImage' and method 'onViewClicked'");
    target.backBtnImage = Utils.castView(view, R.id.back_btn_image, "field 'backBtnImage'", ImageView.class);
    view7f090084 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_resend, "field 'linearResend' and method 'onViewClicked'");
    target.linearResend = Utils.castView(view, R.id.linear_resend, "field 'linearResend'", LinearLayout.class);
    view7f0902ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editCheckCode = Utils.findRequiredViewAsType(source, R.id.edit_check_code, "field 'editCheckCode'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckCodeActivity target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClose = null;
    target.tvLogin = null;
    target.tvPhone = null;
    target.tvTime = null;
    target.linearEnsure = null;
    target.backBtnImage = null;
    target.tvTips = null;
    target.linearResend = null;
    target.editCheckCode = null;

    // Detaching the listeners drops the views' references to the anonymous listeners, which hold
    // the activity.
    view7f090217.setOnClickListener(null);
    view7f090217 = null;
    view7f0902a1.setOnClickListener(null);
    view7f0902a1 = null;
    view7f090084.setOnClickListener(null);
    view7f090084 = null;
    view7f0902ae.setOnClickListener(null);
    view7f0902ae = null;
  }
}
