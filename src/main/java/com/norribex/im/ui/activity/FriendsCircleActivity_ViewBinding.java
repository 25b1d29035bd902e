/*
 * Connects FriendsCircleActivity's view fields to its layout and sends taps on five of them to the
 * activity's single onViewClicked(View) handler. Each id is found under a root view and cast to
 * the field's declared type. The clickable views are also kept here so that unbind can detach
 * their listeners. unbind clears the activity's fields and those listeners, and it can run only
 * once per binding, because target is null afterwards.
 */
package com.norribex.im.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norribex.im.R;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class FriendsCircleActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check in unbind relies on this.
   */
  private FriendsCircleActivity target;

  /**
   * These references are held only so that unbind can remove the listeners set on these five
   * views.
   */
  private View tvSendView;

  private View imgConverView;

  private View imageUserView;

  private View tvCircleNoticeView;

  private View linearBackView;

  @UiThread
  public FriendsCircleActivity_ViewBinding(FriendsCircleActivity target) {
    // Searches the whole window, starting from its decor view. The layout must already be in
    // place, because every lookup below requires its view to exist.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendsCircleActivity_ViewBinding(final FriendsCircleActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, quoting the field name, when the id is
    // missing or the view is not of the given class. A layout mismatch therefore fails at bind
    // time rather than later as a null or cast error.
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
    target.tvFriendCircle = Utils.findRequiredViewAsType(source, R.id.tv_friend_circle, "field 'tvFriendCircle'", TextView.class);
    target.imgCamera1 = Utils.findRequiredViewAsType(source, R.id.img_camera_1, "field 'imgCamera1'", ImageView.class);
    target.imgCamera2 = Utils.findRequiredViewAsType(source, R.id.img_camera_2, "field 'imgCamera2'", ImageView.class);
    target.frameCamera = Utils.findRequiredViewAsType(source, R.id.frame_camera, "field 'frameCamera'", FrameLayout.class);
    target.relativeTitle = Utils.findRequiredViewAsType(source, R.id.relative_title, "field 'relativeTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    tvSendView = view;
    // The same handler serves every clickable view, so onViewClicked must branch on the view
    // passed in. Clicks are debounced across all such listeners: after one is handled, further
    // clicks are ignored until a re-enable posted to the main thread runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editFriends = Utils.findRequiredViewAsType(source, R.id.edit_friends, "field 'editFriends'", EditText.class);
    target.relativeEdit = Utils.findRequiredViewAsType(source, R.id.relative_edit, "field 'relativeEdit'", RelativeLayout.class);
    // The smartRefresh field is bound to the swipe_refresh id, so renaming either the id or the
    // field means changing this line too; the view must be a SmartRefreshLayout.
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.img_conver, "field 'imgConver' and method 'onViewClicked'");
    target.imgConver = Utils.castView(view, R.id.img_conver, "field 'imgConver'", ImageView.class);
    imgConverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.frameConver = Utils.findRequiredViewAsType(source, R.id.frame_conver, "field 'frameConver'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.image_user, "field 'imageUser' and method 'onViewClicked'");
    target.imageUser = Utils.castView(view, R.id.image_user, "field 'imageUser'", CircleImageView.class);
    imageUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_circle_notice, "field 'tvCircleNotice' and method 'onViewClicked'");
    target.tvCircleNotice = Utils.castView(view, R.id.tv_circle_notice, "field 'tvCircleNotice'", TextView.class);
    tvCircleNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgBack2 = Utils.findRequiredViewAsType(source, R.id.img_back_2, "field 'imgBack2'", ImageView.class);
    target.imgBack1 = Utils.findRequiredViewAsType(source, R.id.img_back_1, "field 'imgBack1'", ImageView.class);
    target.tvNoDate = Utils.findRequiredViewAsType(source, R.id.tv_no_date, "field 'tvNoDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_back, "field 'linearBack' and method 'onViewClicked'");
    target.linearBack = Utils.castView(view, R.id.linear_back, "field 'linearBack'", LinearLayout.class);
    linearBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
    // appBarLayout must be the material library's AppBarLayout, or the cast inside this lookup
    // throws.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendsCircleActivity target = this.target;
    // Calling unbind twice throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field lets the view tree be released once the activity no longer needs it;
    // activity code that runs after unbind must expect these fields to be null.
    target.recycleView = null;
    target.tvFriendCircle = null;
    target.imgCamera1 = null;
    target.imgCamera2 = null;
    target.frameCamera = null;
    target.relativeTitle = null;
    target.tvSend = null;
    target.editFriends = null;
    target.relativeEdit = null;
    target.smartRefresh = null;
    target.imgConver = null;
    target.frameConver = null;
    target.imageUser = null;
    target.tvSign = null;
    target.tvCircleNotice = null;
    target.imgBack2 = null;
    target.imgBack1 = null;
    target.tvNoDate = null;
    target.linearBack = null;
    target.tvUser = null;
    target.appBarLayout = null;

    // Each saved view loses its listener, which captures target, before the saved reference is
    // dropped.
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    imgConverView.setOnClickListener(null);
    imgConverView = null;
    imageUserView.setOnClickListener(null);
    imageUserView = null;
    tvCircleNoticeView.setOnClickListener(null);
    tvCircleNoticeView = null;
    linearBackView.setOnClickListener(null);
    linearBackView = null;
  }
}
