/*
 * Connects SettingNewPwdActivity's back image, two text fields and confirm container to the
 * activity's fields. The back image and confirm container get debounced listeners that route to
 * onViewClicked, where the activity switches on the view id. unbind nulls the four fields and
 * removes both listeners, and it throws if called again.
 */
package com.norribex.im.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norribex.im.R;

public class SettingNewPwdActivity_ViewBinding implements Unbinder {
  private SettingNewPwdActivity target;

  /**
   * Kept only so unbind can clear the back image's listener; the field after it does the same for
   * the confirm container.
   */
  private View backBtnClickView;

  private View linerEnsuerClickView;

  @UiThread
  public SettingNewPwdActivity_ViewBinding(SettingNewPwdActivity target) {
    // Searches the decor view, so it relies on setContentView having run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingNewPwdActivity_ViewBinding(final SettingNewPwdActivity target, View source) {
    this.target = target;

    View view;
    // Throws with the field and method named if back_btn_image is missing.
    view = Utils.findRequiredView(source, R.id.back_btn_image, "field 'backBtnImage' and method 'onViewClicked'");
    target.backBtnImage = Utils.castView(view, R.id.back_btn_image, "field 'backBtnImage'", ImageView.class);
    backBtnClickView = view;
    // Debouncing ignores a repeat tap that comes before the first is handled, so a fast double tap
    // on confirm calls changePwd once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two EditTexts are bound as fields only; they get no listeners.
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    target.editPass = Utils.findRequiredViewAsType(source, R.id.edit_pass, "field 'editPass'", EditText.class);
    view = Utils.findRequiredView(source, R.id.liner_ensuer, "field 'linerEnsuer' and method 'onViewClicked'");
    target.linerEnsuer = Utils.castView(view, R.id.liner_ensuer, "field 'linerEnsuer'", LinearLayout.class);
    linerEnsuerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingNewPwdActivity target = this.target;
    // Throws when the bindings were already cleared, since target is null after the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtnImage = null;
    target.editPhone = null;
    target.editPass = null;
    target.linerEnsuer = null;

    // Removing the listeners drops their captured reference to the activity.
    backBtnClickView.setOnClickListener(null);
    backBtnClickView = null;
    linerEnsuerClickView.setOnClickListener(null);
    linerEnsuerClickView = null;
  }
}
