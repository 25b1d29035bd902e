/*
 * Connects MyAccountActivity's annotated fields to views in its layout and forwards taps on eight
 * rows to onViewClicked. The constructor looks up each view by id and casts it to the field's
 * type; for clickable views it also keeps a reference and installs a debounced listener. unbind
 * reverses this: it nulls the activity's fields, detaches the listeners and drops the kept views.
 * Each binding instance can be unbound only once.
 */
package com.norribex.im.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norribex.im.R;
import com.norribex.im.ui.widget.SelectableRoundedImageView;

public class MyAccountActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks a binding that has already
   * been released.
   */
  private MyAccountActivity target;

  /**
   * Clickable views are kept here so unbind can still remove their listeners after the activity's
   * fields have been nulled.
   */
  private View relativeImgView;
  private View relativeNickView;
  private View relativeImgCodeView;
  private View relativeSexView;
  private View relativeLocalView;
  private View tvLogoutView;
  private View appVersionView;
  private View relativeSignatureView;

  @UiThread
  public MyAccountActivity_ViewBinding(MyAccountActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAccountActivity_ViewBinding(final MyAccountActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the quoted field when the id is missing or
    // the view has another type, so a layout mismatch fails at bind time.
    target.ivLeftHeader = Utils.findRequiredViewAsType(source, R.id.iv_left_header, "field 'ivLeftHeader'", SelectableRoundedImageView.class);
    // Each clickable view is looked up once, then cast for the field and reused for the listener,
    // so both refer to the same view.
    view = Utils.findRequiredView(source, R.id.relative_img, "field 'relativeImg' and method 'onViewClicked'");
    target.relativeImg = Utils.castView(view, R.id.relative_img, "field 'relativeImg'", RelativeLayout.class);
    relativeImgView = view;
    // DebouncingOnClickListener ignores a click that closely follows another, so a quick double
    // tap does not open two dialogs or screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relative_nick, "field 'relativeNick' and method 'onViewClicked'");
    target.relativeNick = Utils.castView(view, R.id.relative_nick, "field 'relativeNick'", RelativeLayout.class);
    relativeNickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_img_code, "field 'relativeImgCode' and method 'onViewClicked'");
    target.relativeImgCode = Utils.castView(view, R.id.relative_img_code, "field 'relativeImgCode'", RelativeLayout.class);
    relativeImgCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relative_sex, "field 'relativeSex' and method 'onViewClicked'");
    target.relativeSex = Utils.castView(view, R.id.relative_sex, "field 'relativeSex'", RelativeLayout.class);
    relativeSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvLocal = Utils.findRequiredViewAsType(source, R.id.tv_local, "field 'tvLocal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relative_local, "field 'relativeLocal' and method 'onViewClicked'");
    target.relativeLocal = Utils.castView(view, R.id.relative_local, "field 'relativeLocal'", RelativeLayout.class);
    relativeLocalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "field 'tvLogout' and method 'onViewClicked'");
    target.tvLogout = Utils.castView(view, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    tvLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // view_notice needs no cast because the field is a plain View.
    target.viewNotice = Utils.findRequiredView(source, R.id.view_notice, "field 'viewNotice'");
    target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tvAppVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.app_version, "field 'appVersion' and method 'onViewClicked'");
    target.appVersion = Utils.castView(view, R.id.app_version, "field 'appVersion'", RelativeLayout.class);
    appVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tvSignature'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relative_signature, "field 'relativeSignature' and method 'onViewClicked'");
    target.relativeSignature = Utils.castView(view, R.id.relative_signature, "field 'relativeSignature'", RelativeLayout.class);
    relativeSignatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAccountActivity target = this.target;
    // A second unbind fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the instance counts as released before the fields are nulled.
    this.target = null;

    target.ivLeftHeader = null;
    target.relativeImg = null;
    target.tvNickName = null;
    target.relativeNick = null;
    target.relativeImgCode = null;
    target.tvSex = null;
    target.relativeSex = null;
    target.tvLocal = null;
    target.relativeLocal = null;
    target.tvLogout = null;
    target.viewNotice = null;
    target.tvAppVersion = null;
    target.appVersion = null;
    target.tvSignature = null;
    target.relativeSignature = null;

    // Removing the listeners keeps the views from holding anonymous listeners, which reference the
    // activity, after unbinding.
    relativeImgView.setOnClickListener(null);
    relativeImgView = null;
    relativeNickView.setOnClickListener(null);
    relativeNickView = null;
    relativeImgCodeView.setOnClickListener(null);
    relativeImgCodeView = null;
    relativeSexView.setOnClickListener(null);
    relativeSexView = null;
    relativeLocalView.setOnClickListener(null);
    relativeLocalView = null;
    tvLogoutView.setOnClickListener(null);
    tvLogoutView = null;
    appVersionView.setOnClickListener(null);
    appVersionView = null;
    relativeSignatureView.setOnClickListener(null);
    relativeSignatureView = null;
  }
}
