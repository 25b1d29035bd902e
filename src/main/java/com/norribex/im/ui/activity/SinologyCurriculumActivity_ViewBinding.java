/*
 * Connects the four @BindView fields of SinologyCurriculumActivity to views found by id, and sets
 * them back to null on unbind.
 */
package com.norribex.im.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norribex.im.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhpan.bannerview.BannerViewPager;

public class SinologyCurriculumActivity_ViewBinding implements Unbinder {
    private SinologyCurriculumActivity target;

    @UiThread
    public SinologyCurriculumActivity_ViewBinding(SinologyCurriculumActivity target) {
        // Searches the whole window through its decor view, so the activity's content must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SinologyCurriculumActivity_ViewBinding(SinologyCurriculumActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type; the quoted field
        // name appears in that error.
        target.ultraViewPager = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'ultraViewPager'", BannerViewPager.class);
        target.recycleGood = Utils.findRequiredViewAsType(source, R.id.recycle_good, "field 'recycleGood'", RecyclerView.class);
        target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'smartRefresh'", SmartRefreshLayout.class);
        target.recycleClass = Utils.findRequiredViewAsType(source, R.id.recycle_class, "field 'recycleClass'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SinologyCurriculumActivity target = this.target;
        // A second unbind throws instead of silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ultraViewPager = null;
        target.recycleGood = null;
        target.smartRefresh = null;
        target.recycleClass = null;
    }
}
