/*
 * Connects SelectFriendsJoinActivity's four view fields to views found by id, and clears them
 * again later. The constructor fills the fields and unbind nulls them. unbind must run after
 * construction and only once.
 */
package com.norribex.im.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norribex.im.R;

public class SelectFriendsJoinActivity_ViewBinding implements Unbinder {
  private SelectFriendsJoinActivity target;

  @UiThread
  public SelectFriendsJoinActivity_ViewBinding(SelectFriendsJoinActivity target) {
    // When no source view is given, lookups search the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectFriendsJoinActivity_ViewBinding(SelectFriendsJoinActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the expected class, and the
    // message names the field that failed.
    target.titleAndSearchTvSearch = Utils.findRequiredViewAsType(source, R.id.title_and_search_tv_search, "field 'titleAndSearchTvSearch'", EditText.class);
    target.frameClean = Utils.findRequiredViewAsType(source, R.id.frame_clean, "field 'frameClean'", FrameLayout.class);
    target.linearSearch = Utils.findRequiredViewAsType(source, R.id.linear_search, "field 'linearSearch'", RelativeLayout.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectFriendsJoinActivity target = this.target;
    // A second unbind finds target already null and throws instead of repeating silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleAndSearchTvSearch = null;
    target.frameClean = null;
    target.linearSearch = null;
    target.recycleView = null;
  }
}
