/*
 * Wires the course list screen's RecyclerView and SmartRefreshLayout fields to views found by id,
 * and clears them again in unbind. The one-argument constructor looks the views up in the
 * activity's decor view. findRequiredViewAsType fails when a view is missing or has another type,
 * naming the field in its message.
 */
package com.norribex.im.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norribex.im.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the course list's views (the binding the annotation processor would make; none runs here).
 */
public class CurriculumClassListDetailActivity_ViewBinding implements Unbinder {
  private CurriculumClassListDetailActivity target;

  @UiThread
  public CurriculumClassListDetailActivity_ViewBinding(CurriculumClassListDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CurriculumClassListDetailActivity_ViewBinding(CurriculumClassListDetailActivity target, View source) {
    this.target = target;

    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'smartRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CurriculumClassListDetailActivity target = this.target;
    // unbind can succeed only once: target is nulled here, so a second call throws instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
    target.smartRefresh = null;
  }
}
