/*
 * Binds each @BindView field of UserFriendCircleActivity to its view by id and routes taps on the
 * back area, message frame and avatar to onViewClicked. The constructor looks up every view under
 * the given root and keeps the three clickable views. unbind then nulls the activity's fields and
 * removes those click listeners, and it can run only once.
 */
package com.norribex.im.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norribex.im.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserFriendCircleActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private UserFriendCircleActivity target;

  /**
   * Kept so that unbind can remove the click listener set on this view; the two fields below serve
   * the same purpose.
   */
  private View frameMessageView;

  private View imageUserView;

  private View linearBackView;

  @UiThread
  public UserFriendCircleActivity_ViewBinding(UserFriendCircleActivity target) {
    // Uses the window's decor view as the search root, so every id must already be in the content
    // view; onCreate calls setContentView before binding for this reason.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserFriendCircleActivity_ViewBinding(final UserFriendCircleActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is missing or the view has a
    // different type.
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
    target.nestScroll = Utils.findRequiredViewAsType(source, R.id.nest_scroll, "field 'nestScroll'", NestedScrollView.class);
    target.tvFriendCircle = Utils.findRequiredViewAsType(source, R.id.tv_friend_circle, "field 'tvFriendCircle'", TextView.class);
    target.imgMessage1 = Utils.findRequiredViewAsType(source, R.id.img_message_1, "field 'imgMessage1'", ImageView.class);
    target.imgMessage2 = Utils.findRequiredViewAsType(source, R.id.img_message_2, "field 'imgMessage2'", ImageView.class);
    // Views with a click handler are first looked up untyped, so the same view can be cast for the
    // field and also given a listener.
    view = Utils.findRequiredView(source, R.id.frame_message, "field 'frameMessage' and method 'onViewClicked'");
    target.frameMessage = Utils.castView(view, R.id.frame_message, "field 'frameMessage'", FrameLayout.class);
    frameMessageView = view;
    // The debounced listener forwards to onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.relativeTitle = Utils.findRequiredViewAsType(source, R.id.relative_title, "field 'relativeTitle'", RelativeLayout.class);
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.imgConver = Utils.findRequiredViewAsType(source, R.id.img_conver, "field 'imgConver'", ImageView.class);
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
    target.tvCircleNotice = Utils.findRequiredViewAsType(source, R.id.tv_circle_notice, "field 'tvCircleNotice'", TextView.class);
    target.imgBack2 = Utils.findRequiredViewAsType(source, R.id.img_back_2, "field 'imgBack2'", ImageView.class);
    target.imgBack1 = Utils.findRequiredViewAsType(source, R.id.img_back_1, "field 'imgBack1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.linear_back, "field 'linearBack' and method 'onViewClicked'");
    target.linearBack = Utils.castView(view, R.id.linear_back, "field 'linearBack'", LinearLayout.class);
    linearBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNoDate = Utils.findRequiredViewAsType(source, R.id.tv_no_date, "field 'tvNoDate'", TextView.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFriendCircleActivity target = this.target;
    // Guards against a second call, since target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
    target.nestScroll = null;
    target.tvFriendCircle = null;
    target.imgMessage1 = null;
    target.imgMessage2 = null;
    target.frameMessage = null;
    target.relativeTitle = null;
    target.smartRefresh = null;
    target.swipeRefresh = null;
    target.imgConver = null;
    target.frameConver = null;
    target.imageUser = null;
    target.tvSign = null;
    target.tvCircleNotice = null;
    target.imgBack2 = null;
    target.imgBack1 = null;
    target.linearBack = null;
    target.tvNoDate = null;
    target.tvUser = null;

    // Clearing the listeners drops the anonymous classes that hold target, so these views no
    // longer reference the activity.
    frameMessageView.setOnClickListener(null);
    frameMessageView = null;
    imageUserView.setOnClickListener(null);
    imageUserView = null;
    linearBackView.setOnClickListener(null);
    linearBackView = null;
  }
}
