/*
 * Finds the four views of a course chapter row inside a source view and assigns them to the
 * holder, then nulls them on unbind. The constructor does every lookup up front, and unbind works
 * only once per instance.
 */
package com.norribex.im.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norribex.im.R;

public class CurriculumDirectoryAdapter$CurriculumDirectoryViewHolder_ViewBinding implements Unbinder {
  private CurriculumDirectoryAdapter.CurriculumDirectoryViewHolder target;

  @UiThread
  public CurriculumDirectoryAdapter$CurriculumDirectoryViewHolder_ViewBinding(
      CurriculumDirectoryAdapter.CurriculumDirectoryViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is absent or the view is not of the requested
    // class. The quoted field name goes into that message.
    target.tvLearn = Utils.findRequiredViewAsType(source, R.id.tv_learn, "field 'tvLearn'", TextView.class);
    target.imgPlayer = Utils.findRequiredViewAsType(source, R.id.img_player, "field 'imgPlayer'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CurriculumDirectoryAdapter.CurriculumDirectoryViewHolder target = this.target;
    // Nulling target first makes any repeated unbind fail with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLearn = null;
    target.imgPlayer = null;
    target.tvTime = null;
    target.tvTitle = null;
  }
}
