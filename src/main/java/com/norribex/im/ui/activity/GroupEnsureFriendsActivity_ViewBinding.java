/*
 * Connects GroupEnsureFriendsActivity's annotated fields to their views and sends the confirm
 * button's clicks to onViewClicked. The one-argument constructor searches the activity's decor
 * view, and the two-argument one looks up each required view by id. A lookup fails with the field
 * name in its message if a view is missing or has the wrong type. unbind undoes all of this by
 * clearing the fields and the click listener, and it works only once.
 */
package com.norribex.im.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norribex.im.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class GroupEnsureFriendsActivity_ViewBinding implements Unbinder {
  private GroupEnsureFriendsActivity target;

  /**
   * The confirm button is kept here so unbind can detach the listener from the same view.
   */
  private View view2131297132;

  @UiThread
  public GroupEnsureFriendsActivity_ViewBinding(GroupEnsureFriendsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupEnsureFriendsActivity_ViewBinding(final GroupEnsureFriendsActivity target,
      View source) {
    this.target = target;

    View view;
    target.imgUser = Utils.findRequiredViewAsType(source, R.id.img_user, "field 'imgUser'", CircleImageView.class);
    target.tvInvFriends = Utils.findRequiredViewAsType(source, R.id.tv_inv_friends, "field 'tvInvFriends'", TextView.class);
    target.tvInvContent = Utils.findRequiredViewAsType(source, R.id.tv_inv_content, "field 'tvInvContent'", TextView.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
    // One lookup serves both the field and the click binding, which is why its description names
    // both.
    view = Utils.findRequiredView(source, R.id.profile_btn_join_group_confirm, "field 'profileBtnJoinGroupConfirm' and method 'onViewClicked'");
    target.profileBtnJoinGroupConfirm = Utils.castView(view, R.id.profile_btn_join_group_confirm, "field 'profileBtnJoinGroupConfirm'", Button.class);
    view2131297132 = view;
    // The debouncing listener filters out rapid repeat clicks, so a quick double tap does not send
    // two confirmations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupEnsureFriendsActivity target = this.target;
    // target is cleared first, so a second unbind call throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgUser = null;
    target.tvInvFriends = null;
    target.tvInvContent = null;
    target.recycleView = null;
    target.profileBtnJoinGroupConfirm = null;

    view2131297132.setOnClickListener(null);
    view2131297132 = null;
  }
}
