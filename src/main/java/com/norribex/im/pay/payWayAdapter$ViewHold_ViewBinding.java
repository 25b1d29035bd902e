/*
 * Binds a payWayAdapter.ViewHold's three views from a row view and clears them again. The
 * constructor looks each view up by id in source and assigns it to the holder field; a missing
 * view or one of the wrong type makes findRequiredViewAsType throw, naming the field from its
 * description string. unbind nulls the fields and the target, so a second unbind throws
 * IllegalStateException.
 */
package com.norribex.im.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norribex.im.R;

public class payWayAdapter$ViewHold_ViewBinding implements Unbinder {
  private payWayAdapter.ViewHold target;

  @UiThread
  public payWayAdapter$ViewHold_ViewBinding(payWayAdapter.ViewHold target, View source) {
    this.target = target;

    target.payIcon = Utils.findRequiredViewAsType(source, R.id.pay_icon, "field 'payIcon'", ImageView.class);
    target.payWayText = Utils.findRequiredViewAsType(source, R.id.pay_way_text, "field 'payWayText'", TextView.class);
    target.payWayCheckImage = Utils.findRequiredViewAsType(source, R.id.pay_way_check_image, "field 'payWayCheckImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    payWayAdapter.ViewHold target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payIcon = null;
    target.payWayText = null;
    target.payWayCheckImage = null;
  }
}
