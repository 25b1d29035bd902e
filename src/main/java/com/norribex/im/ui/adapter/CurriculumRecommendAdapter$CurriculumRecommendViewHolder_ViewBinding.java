/*
 * Binds the cover image, card, title and name views of a recommended-course card into the holder,
 * and releases them on unbind. All lookups happen in the constructor, and unbind may run only
 * once.
 */
package com.norribex.im.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norribex.im.R;

public class CurriculumRecommendAdapter$CurriculumRecommendViewHolder_ViewBinding implements Unbinder {
  private CurriculumRecommendAdapter.CurriculumRecommendViewHolder target;

  @UiThread
  public CurriculumRecommendAdapter$CurriculumRecommendViewHolder_ViewBinding(
      CurriculumRecommendAdapter.CurriculumRecommendViewHolder target, View source) {
    this.target = target;

    // A missing id or mismatched view class makes the lookup throw, naming the quoted field in the
    // message.
    target.imgConver = Utils.findRequiredViewAsType(source, R.id.img_conver, "field 'imgConver'", ImageView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CurriculumRecommendAdapter.CurriculumRecommendViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so calling unbind again hits the exception above.
    this.target = null;

    target.imgConver = null;
    target.cardView = null;
    target.tvTitle = null;
    target.tvName = null;
  }
}
