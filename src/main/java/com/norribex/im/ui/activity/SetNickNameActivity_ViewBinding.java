/*
 * Connects SetNickNameActivity's back image, nickname field and confirm container to the
 * activity's fields. The back image and confirm container also get debounced click listeners that
 * call onViewClicked. unbind clears the fields and listeners and must be called at most once.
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

public class SetNickNameActivity_ViewBinding implements Unbinder {
  private SetNickNameActivity target;

  /**
   * Held so unbind can detach the back image's listener; the next field serves the confirm
   * container the same way.
   */
  private View backBtnClickView;

  private View linearEnsureClickView;

  @UiThread
  public SetNickNameActivity_ViewBinding(SetNickNameActivity target) {
    // The decor view is the search root, so this constructor is valid only after the activity's
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetNickNameActivity_ViewBinding(final SetNickNameActivity target, View source) {
    this.target = target;

    View view;
    // Throws if back_btn_image is missing from the layout, naming both the field and the handler
    // method in the message.
    view = Utils.findRequiredView(source, R.id.back_btn_image, "field 'backBtnImage' and method 'onViewClicked'");
    target.backBtnImage = Utils.castView(view, R.id.back_btn_image, "field 'backBtnImage'", ImageView.class);
    backBtnClickView = view;
    // Debouncing ignores a second tap that comes before the first is handled, which stops a double
    // tap from calling finish or ensure twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The text field gets no listener here; the activity attaches its own TextWatcher.
    target.editNickNam = Utils.findRequiredViewAsType(source, R.id.edit_nick_nam, "field 'editNickNam'", EditText.class);
    view = Utils.findRequiredView(source, R.id.linear_ensure, "field 'linearEnsure' and method 'onViewClicked'");
    target.linearEnsure = Utils.castView(view, R.id.linear_ensure, "field 'linearEnsure'", LinearLayout.class);
    linearEnsureClickView = view;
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
    SetNickNameActivity target = this.target;
    // Throws on a repeated unbind because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtnImage = null;
    target.editNickNam = null;
    target.linearEnsure = null;

    // Detaching the listeners releases their captured reference to the activity.
    backBtnClickView.setOnClickListener(null);
    backBtnClickView = null;
    linearEnsureClickView.setOnClickListener(null);
    linearEnsureClickView = null;
  }
}
