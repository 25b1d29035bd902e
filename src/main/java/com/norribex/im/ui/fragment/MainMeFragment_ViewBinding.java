/*
 * ButterKnife binding for the profile fragment. The constructor looks up each view by id inside
 * the inflated source view, casts it to the field's type and assigns it to the fragment's field. A
 * view that is missing or of the wrong type fails the lookup with an exception that names the
 * field. unbind releases the fragment and sets every one of those fields back to null, and it can
 * be called only once.
 */
package com.norribex.im.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norribex.im.R;
import com.norribex.im.ui.widget.SelectableRoundedImageView;

public class MainMeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the binding as already cleared.
   */
  private MainMeFragment target;

  @UiThread
  public MainMeFragment_ViewBinding(MainMeFragment target, View source) {
    this.target = target;

    target.userImg = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'userImg'", SelectableRoundedImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvUsercode = Utils.findRequiredViewAsType(source, R.id.tv_usercode, "field 'tvUsercode'", TextView.class);
    target.rightImg = Utils.findRequiredViewAsType(source, R.id.right_img, "field 'rightImg'", ImageView.class);
    target.linearUserQuery = Utils.findRequiredViewAsType(source, R.id.linear_user_query, "field 'linearUserQuery'", LinearLayout.class);
    target.relativePhoto = Utils.findRequiredViewAsType(source, R.id.relative_photo, "field 'relativePhoto'", RelativeLayout.class);
    target.relativeSearch = Utils.findRequiredViewAsType(source, R.id.relative_search, "field 'relativeSearch'", RelativeLayout.class);
    target.relativeNewMessage = Utils.findRequiredViewAsType(source, R.id.relative_new_message, "field 'relativeNewMessage'", RelativeLayout.class);
    target.relativeHelp = Utils.findRequiredViewAsType(source, R.id.relative_help, "field 'relativeHelp'", RelativeLayout.class);
    target.relativeAccount = Utils.findRequiredViewAsType(source, R.id.relative_account, "field 'relativeAccount'", RelativeLayout.class);
    target.relativeSelf = Utils.findRequiredViewAsType(source, R.id.relative_self, "field 'relativeSelf'", RelativeLayout.class);
    target.relativeUs = Utils.findRequiredViewAsType(source, R.id.relative_us, "field 'relativeUs'", RelativeLayout.class);
    target.relativeSetting = Utils.findRequiredViewAsType(source, R.id.relative_setting, "field 'relativeSetting'", RelativeLayout.class);
    target.relativeCollection = Utils.findRequiredViewAsType(source, R.id.relative_collection, "field 'relativeCollection'", RelativeLayout.class);
    target.relativeFangPian = Utils.findRequiredViewAsType(source, R.id.relative_fang_pian, "field 'relativeFangPian'", RelativeLayout.class);
    target.rlSubscribe = Utils.findRequiredViewAsType(source, R.id.rlSubscribe, "field 'rlSubscribe'", RelativeLayout.class);
    // vDivider is declared as a plain View, so it is looked up without a type cast.
    target.vDivider = Utils.findRequiredView(source, R.id.vDivider, "field 'vDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MainMeFragment target = this.target;
    // A second unbind fails here rather than nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so the binding holds no reference to
    // the fragment once this returns.
    this.target = null;

    target.userImg = null;
    target.tvUsername = null;
    target.tvUsercode = null;
    target.rightImg = null;
    target.linearUserQuery = null;
    target.relativePhoto = null;
    target.relativeSearch = null;
    target.relativeNewMessage = null;
    target.relativeHelp = null;
    target.relativeAccount = null;
    target.relativeSelf = null;
    target.relativeUs = null;
    target.relativeSetting = null;
    target.relativeCollection = null;
    target.relativeFangPian = null;
    target.rlSubscribe = null;
    target.vDivider = null;
  }
}
