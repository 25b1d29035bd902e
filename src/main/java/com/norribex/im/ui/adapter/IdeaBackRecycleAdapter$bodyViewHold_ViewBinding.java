/*
 * Attaches the two image views of an IdeaBackRecycleAdapter.bodyViewHold to views in an inflated
 * item layout, and detaches them again. The constructor looks up each view by id and checks its
 * type. Unbind clears the holder's fields and works only once.
 */
package com.norribex.im.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norribex.im.R;

public class IdeaBackRecycleAdapter$bodyViewHold_ViewBinding implements Unbinder {
  private IdeaBackRecycleAdapter.bodyViewHold target;

  @UiThread
  public IdeaBackRecycleAdapter$bodyViewHold_ViewBinding(IdeaBackRecycleAdapter.bodyViewHold target,
      View source) {
    this.target = target;

    target.ideaBackImage = Utils.findRequiredViewAsType(source, R.id.idea_back_image, "field 'ideaBackImage'", ImageView.class);
    target.deleteIdeaBackImage = Utils.findRequiredViewAsType(source, R.id.delete_idea_back_image, "field 'deleteIdeaBackImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IdeaBackRecycleAdapter.bodyViewHold target = this.target;
    // A null target means unbind has already run, so a second call fails loudly rather than
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ideaBackImage = null;
    target.deleteIdeaBackImage = null;
  }
}
