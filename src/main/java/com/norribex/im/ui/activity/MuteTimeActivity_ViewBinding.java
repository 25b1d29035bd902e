/*
 * Looks up MuteTimeActivity's list and confirm button under a root view, assigns them to its
 * fields and routes the button's clicks to onViewClicked. unbind reverses all of this.
 */
package com.norribex.im.ui.activity;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norribex.im.R;

public class MuteTimeActivity_ViewBinding implements Unbinder {
  private MuteTimeActivity target;

  private View view7f0900b1;

  @UiThread
  public MuteTimeActivity_ViewBinding(MuteTimeActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MuteTimeActivity_ViewBinding(final MuteTimeActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type.
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_ensure, "field 'btnEnsure' and method 'onViewClicked'");
    target.btnEnsure = Utils.castView(view, R.id.btn_ensure, "field 'btnEnsure'", Button.class);
    view7f0900b1 = view;
    // DebouncingOnClickListener drops a click that comes too soon after the previous one, which
    // limits repeated mute requests from double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MuteTimeActivity target = this.target;
    // Calling unbind a second time throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
    target.btnEnsure = null;

    // Removing the listener stops the button from keeping a reference to the activity.
    view7f0900b1.setOnClickListener(null);
    view7f0900b1 = null;
  }
}
