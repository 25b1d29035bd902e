/*
 * Connects a CurriculumDetailActivity to the views of its inflated layout. The constructor looks
 * up each required view by id, casts it to the field's type and stores it on the activity. It also
 * attaches click handlers to three containers. All three handlers call the same
 * onViewClicked(View), so the activity must tell them apart by the view it receives. unbind
 * reverses this once: it nulls the activity's fields and detaches the listeners, and a second call
 * throws.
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
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.jzvd.JzvdStd;

import com.norribex.im.R;

public class CurriculumDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, and that is how a repeated unbind is detected.
   */
  private CurriculumDetailActivity target;

  /**
   * Holds the linear_service view so unbind can remove its click listener after the activity's own
   * field has been cleared.
   */
  private View view7f0902b3;

  private View view7f090507;

  private View view7f090505;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set;
   * otherwise every required lookup fails.
   */
  @UiThread
  public CurriculumDetailActivity_ViewBinding(CurriculumDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CurriculumDetailActivity_ViewBinding(final CurriculumDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws IllegalStateException naming the field when the id is absent
    // under source or the view has another type, so the layout and these fields must stay in step.
    target.tvBuy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    // The lookup and the cast are split because the raw view is also kept for unbind and given the
    // click handler.
    view = Utils.findRequiredView(source, R.id.linear_service, "field 'linearService' and method 'onViewClicked'");
    target.linearService = Utils.castView(view, R.id.linear_service, "field 'linearService'", LinearLayout.class);
    view7f0902b3 = view;
    // DebouncingOnClickListener drops rapid repeat clicks. This anonymous listener holds target,
    // which is why unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.relButtom = Utils.findRequiredViewAsType(source, R.id.rel_buttom, "field 'relButtom'", RelativeLayout.class);
    target.imgVideo = Utils.findRequiredViewAsType(source, R.id.img_video, "field 'imgVideo'", ImageView.class);
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", JzvdStd.class);
    target.frameVideo = Utils.findRequiredViewAsType(source, R.id.frame_video, "field 'frameVideo'", FrameLayout.class);
    target.tvOne = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tvOne'", TextView.class);
    // selectOne is a plain View field, so no cast or type check is applied.
    target.selectOne = Utils.findRequiredView(source, R.id.select_one, "field 'selectOne'");
    view = Utils.findRequiredView(source, R.id.rel_introduction, "field 'relIntroduction' and method 'onViewClicked'");
    target.relIntroduction = Utils.castView(view, R.id.rel_introduction, "field 'relIntroduction'", RelativeLayout.class);
    view7f090507 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTwo = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'tvTwo'", TextView.class);
    target.selectTwo = Utils.findRequiredView(source, R.id.select_two, "field 'selectTwo'");
    view = Utils.findRequiredView(source, R.id.rel_directory, "field 'relDirectory' and method 'onViewClicked'");
    target.relDirectory = Utils.castView(view, R.id.rel_directory, "field 'relDirectory'", RelativeLayout.class);
    view7f090505 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewPage = Utils.findRequiredViewAsType(source, R.id.view_page, "field 'viewPage'", ViewPager.class);
    target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btnLeft'", ImageView.class);
    target.linearShare = Utils.findRequiredViewAsType(source, R.id.linear_share, "field 'linearShare'", LinearLayout.class);
    target.layoutHead = Utils.findRequiredViewAsType(source, R.id.layout_head, "field 'layoutHead'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CurriculumDetailActivity target = this.target;
    // Guards against a second unbind, since the fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding itself no longer references the activity.
    this.target = null;

    target.tvBuy = null;
    target.linearService = null;
    target.relButtom = null;
    target.imgVideo = null;
    target.videoPlayer = null;
    target.frameVideo = null;
    target.tvOne = null;
    target.selectOne = null;
    target.relIntroduction = null;
    target.tvTwo = null;
    target.selectTwo = null;
    target.relDirectory = null;
    target.viewPage = null;
    target.btnLeft = null;
    target.linearShare = null;
    target.layoutHead = null;

    // Removing the listener breaks the view's hold on the activity through the listener's captured
    // target.
    view7f0902b3.setOnClickListener(null);
    view7f0902b3 = null;
    view7f090507.setOnClickListener(null);
    view7f090507 = null;
    view7f090505.setOnClickListener(null);
    view7f090505 = null;
  }
}
