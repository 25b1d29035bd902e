/*
 * Wires PreviewImageActivity's views into its annotated fields and routes clicks on the back and
 * delete bars to onViewClicked. Each view is looked up by id under the decor view or a supplied
 * root. A required view that is missing or has the wrong type makes construction throw. unbind
 * clears the fields and listeners once; a second call throws.
 */
package com.norribex.im.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.jzvd.JzvdStd;

import com.norribex.im.R;

public class PreviewImageActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private PreviewImageActivity target;

  /**
   * Kept only so unbind can detach its click listener later.
   */
  private View linearBackView;

  private View delImgView;

  @UiThread
  public PreviewImageActivity_ViewBinding(PreviewImageActivity target) {
    // Binding against the decor view lets the lookups search the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewImageActivity_ViewBinding(final PreviewImageActivity target, View source) {
    this.target = target;

    target.backBtnImage = Utils.findRequiredViewAsType(source, R.id.back_btn_image, "field 'backBtnImage'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.linear_back, "field 'linearBack' and method 'onViewClicked'");
    target.linearBack = Utils.castView(view, R.id.linear_back, "field 'linearBack'", LinearLayout.class);
    linearBackView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.del_img, "field 'delImg' and method 'onViewClicked'");
    target.delImg = Utils.castView(view, R.id.del_img, "field 'delImg'", LinearLayout.class);
    delImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.relativeTop = Utils.findRequiredViewAsType(source, R.id.relative_top, "field 'relativeTop'", RelativeLayout.class);
    target.imgPreview = Utils.findRequiredViewAsType(source, R.id.img_preview, "field 'imgPreview'", ImageView.class);
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", JzvdStd.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewImageActivity target = this.target;
    // Rejects a second unbind, which would otherwise dereference the view references already set
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtnImage = null;
    target.linearBack = null;
    target.delImg = null;
    target.relativeTop = null;
    target.imgPreview = null;
    target.videoPlayer = null;

    // Removing the listeners drops the anonymous classes' references to the activity, so it can be
    // collected.
    linearBackView.setOnClickListener(null);
    linearBackView = null;
    delImgView.setOnClickListener(null);
    delImgView = null;
  }
}
