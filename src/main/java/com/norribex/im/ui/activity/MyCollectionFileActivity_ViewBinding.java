/*
 * Binds MyCollectionFileActivity's recycler view, refresh layout and empty-state text to its
 * fields, and clears them in unbind. Binding fails fast if a view id is missing or has the wrong
 * type, and unbind can run only once.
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

public class MyCollectionFileActivity_ViewBinding implements Unbinder {
  private MyCollectionFileActivity target;

  @UiThread
  public MyCollectionFileActivity_ViewBinding(MyCollectionFileActivity target) {
    // Uses the activity window's decor view as the root for all view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCollectionFileActivity_ViewBinding(MyCollectionFileActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view is not of the
    // given class. The quoted field name appears in that error.
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    target.tvNoDate = Utils.findRequiredViewAsType(source, R.id.tv_no_date, "field 'tvNoDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCollectionFileActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
    target.smartRefresh = null;
    target.tvNoDate = null;
  }
}
