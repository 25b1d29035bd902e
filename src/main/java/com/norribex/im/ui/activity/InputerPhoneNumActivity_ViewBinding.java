/*
 * Binds InputerPhoneNumActivity's annotated fields to views in its layout and routes clicks on the
 * back image and the send control to onViewClicked. The constructor must run after the layout is
 * set, because a missing id makes the lookup throw. unbind undoes the binding and can succeed only
 * once.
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

public class InputerPhoneNumActivity_ViewBinding implements Unbinder {
  private InputerPhoneNumActivity target;

  private View view7f090084;

  private View view7f0902bc;

  @UiThread
  public InputerPhoneNumActivity_ViewBinding(InputerPhoneNumActivity target) {
    // The activity's decor view serves as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputerPhoneNumActivity_ViewBinding(final InputerPhoneNumActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent. The description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.back_btn_image, "field 'backBtnImage' and method 'onViewClicked'");
    target.backBtnImage = Utils.castView(view, R.id.back_btn_image, "field 'backBtnImage'", ImageView.class);
    // The view is kept so unbind can later detach the listener set on it.
    view7f090084 = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.liner_ensuer, "field 'linerEnsuer' and method 'onViewClicked'");
    target.linerEnsuer = Utils.castView(view, R.id.liner_ensuer, "field 'linerEnsuer'", LinearLayout.class);
    view7f0902bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputerPhoneNumActivity target = this.target;
    // A null target marks bindings already cleared, so a second unbind fails here instead of
    // touching views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtnImage = null;
    target.editPhone = null;
    target.linerEnsuer = null;
    target.tvSend = null;

    // Removing the listeners drops the anonymous listeners' references to the activity.
    view7f090084.setOnClickListener(null);
    view7f090084 = null;
    view7f0902bc.setOnClickListener(null);
    view7f0902bc = null;
  }
}
