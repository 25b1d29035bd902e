/*
 * Binds the views of the check-code screen to fields on NewCheckCodeActivity and wires three
 * tappable views (resend, login, back) to its one onViewClicked handler, which gets the tapped
 * view so it can tell them apart. The constructor looks up each view by id under the given root
 * and fails if one is missing or has the wrong type. unbind reverses this by clearing the target's
 * fields and removing the listeners. It may run only once, because a second call finds the target
 * already cleared and throws.
 */
package com.norribex.im.ui.activity;

import android.view.View;
import android.widget.Button;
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

public class NewCheckCodeActivity_ViewBinding implements Unbinder {
  private NewCheckCodeActivity target;

  /**
   * Kept only so unbind can remove the click listener from the resend view; btnLoginView and
   * backBtnImageView serve the same purpose for their views.
   */
  private View linearResendView;

  private View btnLoginView;

  private View backBtnImageView;

  @UiThread
  public NewCheckCodeActivity_ViewBinding(NewCheckCodeActivity target) {
    // Uses the window's decor view as the search root, so any id inside the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewCheckCodeActivity_ViewBinding(final NewCheckCodeActivity target, View source) {
    this.target = target;

    View view;
    target.cetLoginPhone = Utils.findRequiredViewAsType(source, R.id.cet_login_phone, "field 'cetLoginPhone'", EditText.class);
    target.imgSafe = Utils.findRequiredViewAsType(source, R.id.img_safe, "field 'imgSafe'", ImageView.class);
    target.cetLoginPassword = Utils.findRequiredViewAsType(source, R.id.cet_login_password, "field 'cetLoginPassword'", EditText.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // The description string goes into the lookup, so an error for a missing view names both the
    // field and the handler that needed it.
    view = Utils.findRequiredView(source, R.id.linear_resend, "field 'linearResend' and method 'onViewClicked'");
    target.linearResend = Utils.castView(view, R.id.linear_resend, "field 'linearResend'", LinearLayout.class);
    linearResendView = view;
    // Taps pass through ButterKnife's debouncing listener before they reach onViewClicked, so
    // rapid repeat taps are filtered out.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvFindPasssword = Utils.findRequiredViewAsType(source, R.id.tv_find_passsword, "field 'tvFindPasssword'", TextView.class);
    target.linearLogin = Utils.findRequiredViewAsType(source, R.id.linear_login, "field 'linearLogin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back_btn_image, "field 'backBtnImage' and method 'onViewClicked'");
    target.backBtnImage = Utils.castView(view, R.id.back_btn_image, "field 'backBtnImage'", ImageView.class);
    backBtnImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewCheckCodeActivity target = this.target;
    // Guards against a second unbind, and the target is cleared before the fields are, so the
    // binding already counts as unbound if a later step fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cetLoginPhone = null;
    target.imgSafe = null;
    target.cetLoginPassword = null;
    target.tvTips = null;
    target.tvTime = null;
    target.linearResend = null;
    target.btnLogin = null;
    target.tvFindPasssword = null;
    target.linearLogin = null;
    target.backBtnImage = null;
    target.tvContent = null;

    // The listeners are removed as well as the references nulled, so the views stop holding the
    // anonymous listeners that capture the activity.
    linearResendView.setOnClickListener(null);
    linearResendView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    backBtnImageView.setOnClickListener(null);
    backBtnImageView = null;
  }
}
