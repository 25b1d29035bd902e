/*
 * Looks up the four views of a course-class row inside a source view and stores them in the
 * holder's fields, then clears those fields on unbind. The constructor does all lookups once, and
 * unbind can run only once per instance.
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

public class CurriculumClassAdapter$CurriculumClassViewHolder_ViewBinding implements Unbinder {
  private CurriculumClassAdapter.CurriculumClassViewHolder target;

  @UiThread
  public CurriculumClassAdapter$CurriculumClassViewHolder_ViewBinding(
      CurriculumClassAdapter.CurriculumClassViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type. The quoted field
    // name appears in the exception message.
    target.imgConver = Utils.findRequiredViewAsType(source, R.id.img_conver, "field 'imgConver'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTeacher = Utils.findRequiredViewAsType(source, R.id.tv_teacher, "field 'tvTeacher'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CurriculumClassAdapter.CurriculumClassViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgConver = null;
    target.tvTitle = null;
    target.tvTeacher = null;
    target.tvPrice = null;
  }
}
