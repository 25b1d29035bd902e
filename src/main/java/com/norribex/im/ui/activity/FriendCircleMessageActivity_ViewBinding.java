/*
 * Assigns the three view fields that FriendCircleMessageActivity declares with @BindView, looking
 * each one up by id under a root view: either the view passed in or the activity window's decor
 * view. Each lookup throws if the id is missing or has the wrong type. No click listeners are set
 * here. unbind clears the fields again and may run only once.
 */
package com.norribex.im.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norribex.im.R;

public class FriendCircleMessageActivity_ViewBinding implements Unbinder {
  private FriendCircleMessageActivity target;

  @UiThread
  public FriendCircleMessageActivity_ViewBinding(FriendCircleMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendCircleMessageActivity_ViewBinding(FriendCircleMessageActivity target, View source) {
    this.target = target;

    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
    target.tvNoDate = Utils.findRequiredViewAsType(source, R.id.tv_no_date, "field 'tvNoDate'", TextView.class);
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'smartRefresh'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendCircleMessageActivity target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
    target.tvNoDate = null;
    target.smartRefresh = null;
  }
}
