/*
 * Binds the views of a fragment's layout to the fragment's fields and later clears them. The
 * constructor looks up each view by id under the given root view and stores it, cast to the
 * field's type. unbind nulls every one of those fields. It must run once, after the constructor.
 */
package com.norribex.im.ui.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norribex.im.R;

public class CurriculumIntroductionFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; null afterwards marks the bindings as cleared.
   */
  private CurriculumIntroductionFragment target;

  @UiThread
  public CurriculumIntroductionFragment_ViewBinding(CurriculumIntroductionFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view has another type; the
    // quoted field name goes into that error message.
    target.tvCurriculumName = Utils.findRequiredViewAsType(source, R.id.tv_curriculum_name, "field 'tvCurriculumName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvLinearNum = Utils.findRequiredViewAsType(source, R.id.tv_linear_num, "field 'tvLinearNum'", TextView.class);
    target.imgTeacher = Utils.findRequiredViewAsType(source, R.id.img_teacher, "field 'imgTeacher'", ImageView.class);
    target.tvTeacher = Utils.findRequiredViewAsType(source, R.id.tv_teacher, "field 'tvTeacher'", TextView.class);
    target.tvTeacherIntroduct = Utils.findRequiredViewAsType(source, R.id.tv_teacher_introduct, "field 'tvTeacherIntroduct'", TextView.class);
    target.webIntroduct = Utils.findRequiredViewAsType(source, R.id.web_introduct, "field 'webIntroduct'", WebView.class);
    target.tvCopyright = Utils.findRequiredViewAsType(source, R.id.tv_copyright, "field 'tvCopyright'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CurriculumIntroductionFragment target = this.target;
    // A second call to unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references stops the fragment from holding on to a view hierarchy it no
    // longer shows.
    target.tvCurriculumName = null;
    target.tvPrice = null;
    target.tvState = null;
    target.tvLinearNum = null;
    target.imgTeacher = null;
    target.tvTeacher = null;
    target.tvTeacherIntroduct = null;
    target.webIntroduct = null;
    target.tvCopyright = null;
  }
}
