/*
 * Connects RegistActivity's view fields to the views in its layout and routes taps on img_close,
 * tv_login and liner_ensuer to onViewClicked. The constructor looks up each view by ID, failing if
 * one is missing or has the wrong type. It keeps the three clickable views so that unbind can
 * later drop their listeners along with every field reference.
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

public class RegistActivity_ViewBinding implements Unbinder {
  private RegistActivity target;

  /**
   * Kept only so unbind can clear these views' click listeners.
   */
  private View imgCloseClickView;

  private View tvLoginClickView;

  private View linerEnsuerClickView;

  @UiThread
  public RegistActivity_ViewBinding(RegistActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistActivity_ViewBinding(final RegistActivity target, View source) {
    this.target = target;

    View view;
    // The description names the field and method for the exception thrown when the ID is absent
    // from the layout.
    view = Utils.findRequiredView(source, R.id.img_close, "field 'imgClose' and method 'onViewClicked'");
    target.imgClose = Utils.castView(view, R.id.img_close, "field 'imgClose'", ImageView.class);
    imgCloseClickView = view;
    // DebouncingOnClickListener filters rapid repeat taps before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onViewClicked(clickView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    tvLoginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onViewClicked(clickView);
      }
    });
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    target.editPass = Utils.findRequiredViewAsType(source, R.id.edit_pass, "field 'editPass'", EditText.class);
    view = Utils.findRequiredView(source, R.id.liner_ensuer, "field 'linerEnsuer' and method 'onViewClicked'");
    target.linerEnsuer = Utils.castView(view, R.id.liner_ensuer, "field 'linerEnsuer'", LinearLayout.class);
    linerEnsuerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onViewClicked(clickView);
      }
    });
    target.tvRules = Utils.findRequiredViewAsType(source, R.id.tv_rules, "field 'tvRules'", TextView.class);
    target.editInvCode = Utils.findRequiredViewAsType(source, R.id.edit_inv_code, "field 'editInvCode'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistActivity target = this.target;
    // A second unbind throws, because target is set to null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClose = null;
    target.tvLogin = null;
    target.editPhone = null;
    target.editPass = null;
    target.linerEnsuer = null;
    target.tvRules = null;
    target.editInvCode = null;

    // Removing the listeners releases the anonymous listeners' references to the activity.
    imgCloseClickView.setOnClickListener(null);
    imgCloseClickView = null;
    tvLoginClickView.setOnClickListener(null);
    tvLoginClickView = null;
    linerEnsuerClickView.setOnClickListener(null);
    linerEnsuerClickView = null;
  }
}
