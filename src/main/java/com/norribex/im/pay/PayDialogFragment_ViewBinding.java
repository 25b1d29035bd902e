/*
 * Binds the PayDialogFragment's five views from an inflated layout into its annotated fields and
 * routes clicks on the close icon and the pay button to onViewClicked. unbind reverses this: it
 * nulls the fields, removes both listeners and can run only once.
 */
package com.norribex.im.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norribex.im.R;

public class PayDialogFragment_ViewBinding implements Unbinder {
  private PayDialogFragment target;

  /**
   * Both clickable views are kept so unbind can detach their listeners.
   */
  private View view7f0900da;

  private View view7f09014b;

  @UiThread
  public PayDialogFragment_ViewBinding(final PayDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming this field and method when the id is
    // missing from the layout, so a layout change fails at bind time instead of later on a null
    // view.
    view = Utils.findRequiredView(source, R.id.cancel_dialog, "field 'cancelDialog' and method 'onViewClicked'");
    target.cancelDialog = Utils.castView(view, R.id.cancel_dialog, "field 'cancelDialog'", ImageView.class);
    view7f0900da = view;
    // Once a click is handled, DebouncingOnClickListener ignores further clicks until the main
    // thread processes a re-enable message. A quick double tap on pay therefore calls back only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.needPayPrice = Utils.findRequiredViewAsType(source, R.id.need_pay_price, "field 'needPayPrice'", TextView.class);
    target.levelVipType = Utils.findRequiredViewAsType(source, R.id.level_vip_type, "field 'levelVipType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_pay_button, "field 'dialogPayButton' and method 'onViewClicked'");
    target.dialogPayButton = Utils.castView(view, R.id.dialog_pay_button, "field 'dialogPayButton'", LinearLayout.class);
    view7f09014b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.payWayRecycle = Utils.findRequiredViewAsType(source, R.id.pay_way_recycle, "field 'payWayRecycle'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayDialogFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelDialog = null;
    target.needPayPrice = null;
    target.levelVipType = null;
    target.dialogPayButton = null;
    target.payWayRecycle = null;

    view7f0900da.setOnClickListener(null);
    view7f0900da = null;
    view7f09014b.setOnClickListener(null);
    view7f09014b = null;
  }
}
