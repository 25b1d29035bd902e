/*
 * Attaches the add-image view of an IdeaBackRecycleAdapter.footViewHold to the foot layout and
 * clears it on unbind. The lookup requires a view with that id of type ImageView, and a second
 * unbind throws because the target is already null.
 */
package com.norribex.im.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norribex.im.R;

public class IdeaBackRecycleAdapter$footViewHold_ViewBinding implements Unbinder {
  private IdeaBackRecycleAdapter.footViewHold target;

  @UiThread
  public IdeaBackRecycleAdapter$footViewHold_ViewBinding(IdeaBackRecycleAdapter.footViewHold target,
      View source) {
    this.target = target;

    target.addIdeaBackImage = Utils.findRequiredViewAsType(source, R.id.add_idea_back_image, "field 'addIdeaBackImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IdeaBackRecycleAdapter.footViewHold target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addIdeaBackImage = null;
  }
}
