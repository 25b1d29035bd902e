/*
 * Connects a FileWebViewActivity to its layout. The file frame, icon, name and size labels and the
 * file container are stored on the activity's fields. The open-file button gets a click handler
 * that calls onViewClicked() with no argument, since it is the only clickable view. unbind works
 * once: it nulls the fields, removes the listener and throws if called again.
 */
package com.norribex.im.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norribex.im.R;

public class FileWebViewActivity_ViewBinding implements Unbinder {
  private FileWebViewActivity target;

  /**
   * Holds the open_file button so unbind can remove its listener.
   */
  private View view7f09032a;

  /**
   * Binds against the window's decor view, so the content view must be set first.
   */
  @UiThread
  public FileWebViewActivity_ViewBinding(FileWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileWebViewActivity_ViewBinding(final FileWebViewActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field if the id is missing or
    // the view has another type.
    target.frameTbs = Utils.findRequiredViewAsType(source, R.id.frame_tbs, "field 'frameTbs'", FrameLayout.class);
    target.imgFile = Utils.findRequiredViewAsType(source, R.id.img_file, "field 'imgFile'", ImageView.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tvFileName'", TextView.class);
    target.tvFileSize = Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'tvFileSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.open_file, "field 'openFile' and method 'onViewClicked'");
    target.openFile = Utils.castView(view, R.id.open_file, "field 'openFile'", Button.class);
    view7f09032a = view;
    // The debouncing listener captures target, so it keeps the activity reachable until unbind
    // clears it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.linearFile = Utils.findRequiredViewAsType(source, R.id.linear_file, "field 'linearFile'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileWebViewActivity target = this.target;
    // A second unbind fails here, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameTbs = null;
    target.imgFile = null;
    target.tvFileName = null;
    target.tvFileSize = null;
    target.openFile = null;
    target.linearFile = null;

    // Removing the listener ends the button's reference to the activity.
    view7f09032a.setOnClickListener(null);
    view7f09032a = null;
  }
}
