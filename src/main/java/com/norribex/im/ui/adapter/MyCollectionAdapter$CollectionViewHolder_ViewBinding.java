/*
 * Fills the five view fields of MyCollectionAdapter.CollectionViewHolder from a row view and
 * clears them again, as that holder's ButterKnife Unbinder. The constructor looks up each field by
 * id in the source view, and unbind nulls them and may run only once.
 */
package com.norribex.im.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norribex.im.R;

public class MyCollectionAdapter$CollectionViewHolder_ViewBinding implements Unbinder {
  private MyCollectionAdapter.CollectionViewHolder target;

  @UiThread
  public MyCollectionAdapter$CollectionViewHolder_ViewBinding(
      MyCollectionAdapter.CollectionViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.imgType = Utils.findRequiredViewAsType(source, R.id.img_type, "field 'imgType'", ImageView.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tvFileName'", TextView.class);
    target.tvFileDetail = Utils.findRequiredViewAsType(source, R.id.tv_file_detail, "field 'tvFileDetail'", TextView.class);
    target.imgSelect = Utils.findRequiredViewAsType(source, R.id.img_select, "field 'imgSelect'", ImageView.class);
    target.relativeFile = Utils.findRequiredViewAsType(source, R.id.relative_file, "field 'relativeFile'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCollectionAdapter.CollectionViewHolder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgType = null;
    target.tvFileName = null;
    target.tvFileDetail = null;
    target.imgSelect = null;
    target.relativeFile = null;
  }
}
