/*
 * Connects UpdateDialogFragment's five view fields to views in the inflated layout and sends
 * clicks on three of them to onViewClicked. The constructor looks up each view by id and fails if
 * one is missing or has the wrong type. It keeps the three clickable views so unbind can remove
 * their listeners, and unbind then clears both the fragment's fields and its own references.
 */
package com.norribex.im.control;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norribex.im.R;

public class UpdateDialogFragment_ViewBinding implements Unbinder {
  private UpdateDialogFragment target;

  private View tvProgressView;

  private View imgCloseView;

  private View tvIgnoreVersionView;

  @UiThread
  public UpdateDialogFragment_ViewBinding(final UpdateDialogFragment target, View source) {
    this.target = target;

    View view;
    target.tvLog = Utils.findRequiredViewAsType(source, R.id.tv_log, "field 'tvLog'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_progress, "field 'tvProgress' and method 'onViewClicked'");
    target.tvProgress = Utils.castView(view, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    tvProgressView = view;
    // A debouncing listener ignores a click that follows too quickly after one it has just
    // handled, so a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_close, "field 'imgClose' and method 'onViewClicked'");
    target.imgClose = Utils.castView(view, R.id.img_close, "field 'imgClose'", ImageView.class);
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ignore_version, "field 'tvIgnoreVersion' and method 'onViewClicked'");
    target.tvIgnoreVersion = Utils.castView(view, R.id.tv_ignore_version, "field 'tvIgnoreVersion'", TextView.class);
    tvIgnoreVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateDialogFragment target = this.target;
    // Clearing target first makes a repeated unbind throw instead of acting on a fragment that was
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLog = null;
    target.tvProgress = null;
    target.tvTitle = null;
    target.imgClose = null;
    target.tvIgnoreVersion = null;

    // Removing the listeners drops the anonymous classes that hold a reference to the fragment, so
    // the views no longer keep it reachable.
    tvProgressView.setOnClickListener(null);
    tvProgressView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    tvIgnoreVersionView.setOnClickListener(null);
    tvIgnoreVersionView = null;
  }
}
