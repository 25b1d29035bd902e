/*
 * Finds CurriculumDirectoryFragment's two RecyclerViews in its root view, assigns them to its
 * fields, and clears them again on unbind.
 */
package com.norribex.im.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norribex.im.R;

public class CurriculumDirectoryFragment_ViewBinding implements Unbinder {
  private CurriculumDirectoryFragment target;

  @UiThread
  public CurriculumDirectoryFragment_ViewBinding(CurriculumDirectoryFragment target, View source) {
    this.target = target;

    // Looks up the id and casts to RecyclerView; the field description names the field in the
    // exception raised if the view is absent or of the wrong type.
    target.directoryRecycle = Utils.findRequiredViewAsType(source, R.id.directory_recycle, "field 'directoryRecycle'", RecyclerView.class);
    target.recommendRecycle = Utils.findRequiredViewAsType(source, R.id.recommend_recycle, "field 'recommendRecycle'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CurriculumDirectoryFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.directoryRecycle = null;
    target.recommendRecycle = null;
  }
}
