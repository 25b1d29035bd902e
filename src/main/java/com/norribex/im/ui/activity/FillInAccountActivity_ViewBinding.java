/*
 * Looks up each view in the activity's layout by id, stores it in the matching activity field, and
 * attaches debouncing click listeners that all call onViewClicked. The lookups throw if a required
 * view is missing or has the wrong type, so a changed layout fails when the screen binds. unbind
 * reverses both steps: it clears the fields and removes the listeners.
 */
package com.norribex.im.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norribex.im.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FillInAccountActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to detect a second call.
   */
  private FillInAccountActivity target;

  /**
   * The clicked views are kept here only so that unbind can remove their listeners.
   */
  private View linearManView;

  private View linearFemanView;

  private View btnLoginView;

  private View tvSelectIconView;

  private View headFrameView;

  @UiThread
  public FillInAccountActivity_ViewBinding(FillInAccountActivity target) {
    // Binds against the window's decor view, which contains the whole content layout of the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FillInAccountActivity_ViewBinding(final FillInAccountActivity target, View source) {
    this.target = target;

    View view;
    target.tvUpload = Utils.findRequiredViewAsType(source, R.id.tv_upload, "field 'tvUpload'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_man, "field 'linearMan' and method 'onViewClicked'");
    target.linearMan = Utils.castView(view, R.id.linear_man, "field 'linearMan'", LinearLayout.class);
    linearManView = view;
    // DebouncingOnClickListener passes a click to doClick only when another click has not just
    // been handled, which blocks rapid double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_feman, "field 'linearFeman' and method 'onViewClicked'");
    target.linearFeman = Utils.castView(view, R.id.linear_feman, "field 'linearFeman'", LinearLayout.class);
    linearFemanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.editUserName = Utils.findRequiredViewAsType(source, R.id.edit_user_name, "field 'editUserName'", EditText.class);
    target.imgMan = Utils.findRequiredViewAsType(source, R.id.img_man, "field 'imgMan'", ImageView.class);
    target.tvMan = Utils.findRequiredViewAsType(source, R.id.tv_man, "field 'tvMan'", TextView.class);
    target.imgFeman = Utils.findRequiredViewAsType(source, R.id.img_feman, "field 'imgFeman'", ImageView.class);
    target.tvFeman = Utils.findRequiredViewAsType(source, R.id.tv_feman, "field 'tvFeman'", TextView.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.tvSelectIcon, "field 'tvSelectIcon' and method 'onViewClicked'");
    target.tvSelectIcon = Utils.castView(view, R.id.tvSelectIcon, "field 'tvSelectIcon'", TextView.class);
    tvSelectIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // head_frame has no field in the activity; it is only looked up so its click can be routed to
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.head_frame, "method 'onViewClicked'");
    headFrameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FillInAccountActivity target = this.target;
    // A second unbind call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be released. After this, the activity must not touch them
    // until it binds again.
    target.tvUpload = null;
    target.linearMan = null;
    target.linearFeman = null;
    target.btnLogin = null;
    target.editUserName = null;
    target.imgMan = null;
    target.tvMan = null;
    target.imgFeman = null;
    target.tvFeman = null;
    target.imgHead = null;
    target.tvSelectIcon = null;

    // Removing the listeners drops their references to the activity.
    linearManView.setOnClickListener(null);
    linearManView = null;
    linearFemanView.setOnClickListener(null);
    linearFemanView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    tvSelectIconView.setOnClickListener(null);
    tvSelectIconView = null;
    headFrameView.setOnClickListener(null);
    headFrameView = null;
  }
}
