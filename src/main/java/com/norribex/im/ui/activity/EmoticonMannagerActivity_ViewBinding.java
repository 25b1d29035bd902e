/*
 * Connects an EmoticonMannagerActivity to its layout. It stores the line view, the move and delete
 * labels, the bottom bar and the grid on the activity's fields. Both labels get click handlers
 * that call the same onViewClicked(View), which switches on the clicked view's id. unbind may run
 * once; it nulls those fields and removes both listeners, and a second call throws.
 */
package com.norribex.im.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norribex.im.R;

public class EmoticonMannagerActivity_ViewBinding implements Unbinder {
  private EmoticonMannagerActivity target;

  /**
   * Kept so unbind can detach the listener from tv_move after the activity field is cleared.
   */
  private View view7f0906ed;

  private View view7f0906b9;

  /**
   * Uses the decor view, so setContentView must already have run, as it does before
   * ButterKnife.bind in onCreate.
   */
  @UiThread
  public EmoticonMannagerActivity_ViewBinding(EmoticonMannagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmoticonMannagerActivity_ViewBinding(final EmoticonMannagerActivity target, View source) {
    this.target = target;

    View view;
    target.viewLinea = Utils.findRequiredView(source, R.id.view_linea, "field 'viewLinea'");
    // Throws IllegalStateException if tv_move is missing or is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_move, "field 'tvMove' and method 'onViewClicked'");
    target.tvMove = Utils.castView(view, R.id.tv_move, "field 'tvMove'", TextView.class);
    view7f0906ed = view;
    // The listener captures target and filters rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_del, "field 'tvDel' and method 'onViewClicked'");
    target.tvDel = Utils.castView(view, R.id.tv_del, "field 'tvDel'", TextView.class);
    view7f0906b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.relativeButtom = Utils.findRequiredViewAsType(source, R.id.relative_buttom, "field 'relativeButtom'", RelativeLayout.class);
    // The activity also fetches this id itself with findViewById into a separate field.
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmoticonMannagerActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewLinea = null;
    target.tvMove = null;
    target.tvDel = null;
    target.relativeButtom = null;
    target.recycleView = null;

    // Detaching listeners drops their reference to the activity.
    view7f0906ed.setOnClickListener(null);
    view7f0906ed = null;
    view7f0906b9.setOnClickListener(null);
    view7f0906b9 = null;
  }
}
