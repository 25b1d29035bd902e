/*
 * Links the order detail activity's view fields to its layout and wires the customer-service text
 * to its click handler. Construction finds each required view and stores it, and for tv_kefu it
 * also keeps the view and installs a listener. unbind clears the fields and removes that listener,
 * and it can run only once.
 */
package com.norribex.im.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norribex.im.R;

public class MyOrderDetailActivity_ViewBinding implements Unbinder {
  private MyOrderDetailActivity target;

  /**
   * Kept so unbind can detach the click listener even after target's field has been cleared.
   */
  private View tvKefuView;

  @UiThread
  public MyOrderDetailActivity_ViewBinding(MyOrderDetailActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyOrderDetailActivity_ViewBinding(final MyOrderDetailActivity target, View source) {
    this.target = target;

    View view;
    target.imgConver = Utils.findRequiredViewAsType(source, R.id.img_conver, "field 'imgConver'", ImageView.class);
    target.cardConver = Utils.findRequiredViewAsType(source, R.id.card_conver, "field 'cardConver'", CardView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_order_title, "field 'tvTitle'", TextView.class);
    target.tvTeacher = Utils.findRequiredViewAsType(source, R.id.tv_teacher, "field 'tvTeacher'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    target.tvOrderCode = Utils.findRequiredViewAsType(source, R.id.tv_order_code, "field 'tvOrderCode'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    // The view is found once and used both for the field and for the click listener, so both refer
    // to the same view.
    view = Utils.findRequiredView(source, R.id.tv_kefu, "field 'tvKefu' and method 'onViewClicked'");
    target.tvKefu = Utils.castView(view, R.id.tv_kefu, "field 'tvKefu'", TextView.class);
    tvKefuView = view;
    // DebouncingOnClickListener ignores a second click that arrives right after the first, so a
    // quick double tap opens the customer-service screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'tvPayType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderDetailActivity target = this.target;
    // Clearing target before the fields makes any later call fail here instead of touching stale
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgConver = null;
    target.cardConver = null;
    target.tvTitle = null;
    target.tvTeacher = null;
    target.tvType = null;
    target.tvOrderTime = null;
    target.tvOrderCode = null;
    target.tvPrice = null;
    target.tvKefu = null;
    target.tvPayType = null;

    // Removing the listener drops its reference to the activity, which the anonymous listener
    // holds through the final target parameter.
    tvKefuView.setOnClickListener(null);
    tvKefuView = null;
  }
}
