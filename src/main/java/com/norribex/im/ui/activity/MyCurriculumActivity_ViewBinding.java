/*
 * Binds MyCurriculumActivity's recycler view, refresh layout and empty-state text to its fields,
 * and nulls them in unbind. Each lookup throws if its id is missing or its view is of the wrong
 * type, and a second unbind throws.
 */
package com.norribex.im.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norribex.im.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyCurriculumActivity_ViewBinding implements Unbinder {
  private MyCurriculumActivity target;

  @UiThread
  public MyCurriculumActivity_ViewBinding(MyCurriculumActivity target) {
    // Searches the activity window's decor view for the bound views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCurriculumActivity_ViewBinding(MyCurriculumActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error that names the quoted field when the view is
    // absent or of another class.
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    target.tvNoDate = Utils.findRequiredViewAsType(source, R.id.tv_no_date, "field 'tvNoDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCurriculumActivity target = this.target;
    // Guards against unbinding twice. Clearing target makes every later call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
    target.smartRefresh = null;
    target.tvNoDate = null;
  }
}
