/*
 * Shows a course screen made of three parts: a banner pager at the top, a three-column grid of
 * class categories and a vertical list of learning entries. All three are filled from LiveData in
 * two view models. onCreate builds the adapters over empty lists, puts the inflated layout inside
 * the base title-bar frame and binds the views. It then calls initView, which sizes the banner,
 * sets up the title bar and pull-to-refresh, attaches the adapters and calls initModel. initModel
 * registers observers that copy each successful result into the lists the adapters already hold,
 * then starts the three loads, and a pull-to-refresh starts the same three loads again.
 */
package com.norribex.im.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norribex.im.R;
import com.norribex.im.control.Tools;
import com.norribex.im.model.ModuleInfos;
import com.norribex.im.model.Resource;
import com.norribex.im.model.SinologyClassEntity;
import com.norribex.im.model.SinologyHomeEntity;
import com.norribex.im.model.Status;
import com.norribex.im.ui.IsplayHelper;
import com.norribex.im.ui.WebActivity;
import com.norribex.im.ui.adapter.SinologyClassAdapter;
import com.norribex.im.ui.adapter.SinologyHomeClassLearnAdapter;
import com.norribex.im.ui.adapter.models.SinologyClassModel;
import com.norribex.im.ui.adapter.viewholders.NetViewHolder;
import com.norribex.im.viewmodel.AppViewModel;
import com.norribex.im.viewmodel.SinologyCurriculumViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.utils.BannerUtils;

import java.util.ArrayList;
import java.util.List;

public class SinologyCurriculumActivity extends TitleBaseActivity {
    /**
     * Intent extra key whose string is passed unchanged to both class loads in
     * SinologyCurriculumViewModel, on the first load and on every refresh; if the extra is absent,
     * null is passed.
     */
    public static final String ACTION_PARAM = "ACTION_PARAM";
    @BindView(R.id.banner_view)
    BannerViewPager<ModuleInfos, NetViewHolder> ultraViewPager;
    @BindView(R.id.recycle_good)
    RecyclerView recycleGood;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.recycle_class)
    RecyclerView recycleClass;

    private View view;
    /**
     * Backing list for recycleGood; the adapter holds this same instance, so it is only cleared
     * and refilled, never reassigned.
     */
    private List<SinologyClassModel> sinologyClassModels;
    /**
     * Backing list for the recycleClass grid, shared with sinologyClassAdapter in the same way.
     */
    private List<SinologyClassEntity> sinologyClassEntities;
    private SinologyCurriculumViewModel sinologyCurriculumViewModel;
    private AppViewModel appViewModel;
    private SinologyHomeClassLearnAdapter sinologyHomeClassLearnAdapter;
    private SinologyClassAdapter sinologyClassAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Creates the lists and adapters first, so they exist by the time initView attaches them.
        init();
        super.onCreate(savedInstanceState);
        // Must come after super.onCreate, because TitleBaseActivity's override of setContentView
        // adds this view into a container it only looks up in its own onCreate.
        view = LayoutInflater.from(this).inflate(R.layout.sinology_curriculum_activity, null);
        setContentView(view);
        // Bound after setContentView because the binding searches the window's decor view, which
        // holds these views only once they have been added.
        ButterKnife.bind(this);
        initView();
    }


    private void initView() {
        DisplayMetrics dm = Tools.metrics(this);
        int screenWidth = dm.widthPixels;
        // The banner is as wide as the screen and as tall as 0.56 times the width less 30 dp; on a
        // 1080 px screen where dp2px(this, 30) returns 90, that gives 990 × 0.56 = 554.4,
        // truncated to 554 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, (int) ((screenWidth - IsplayHelper.dp2px(this, 30)) * 0.56));
        ultraViewPager.setLayoutParams(params);
        // Only pull-to-refresh is used; load-more on scroll is turned off.
        smartRefresh.setEnableLoadMore(false);
        getTitleBar().setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        getTitleBar().getTvTitle().setText("国学风水");
        getTitleBar().getTvRight().setText("我的课程");
        getTitleBar().getTvRight().setOnClickListener(v -> startActivity(new Intent(SinologyCurriculumActivity.this, MyCurriculumActivity.class)));
        // The listener uses view model fields that initModel assigns later in this method; a
        // refresh only starts from a user pull after onCreate has returned, so they are set by
        // then.
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Same three requests as the first load in initModel; only the banner observer
                // stops the spinner.
                appViewModel.setSingleSourceLiveData("CN_TRAD_INDEX", "BANNER");
                sinologyCurriculumViewModel.setSinologyClassLiveData(getIntent().getStringExtra(ACTION_PARAM));
                sinologyCurriculumViewModel.setSinologHomeLiveData(getIntent().getStringExtra(ACTION_PARAM), null);
            }
        });
        recycleGood.setLayoutManager(new LinearLayoutManager(this));
        recycleGood.setAdapter(sinologyHomeClassLearnAdapter);
        // Class categories are laid out three per row.
        recycleClass.setLayoutManager(new GridLayoutManager(this, 3));
        recycleClass.setAdapter(sinologyClassAdapter);
        initModel();
    }

    private void initBanner(List<ModuleInfos> moduleInfos) {
        // Configures the pager and hands it the items; it does not loop but auto-advances every
        // 3000 ms, with a 1000 ms scroll animation.
        ultraViewPager.setIndicatorVisibility(View.VISIBLE)
                .setPageMargin(BannerUtils.dp2px(10))
                .setRevealWidth(BannerUtils.dp2px(5))
                .setInterval(3000)
                .setCanLoop(false)
                .setAutoPlay(true)
                .setPageStyle(2)
                .setIndicatorColor(Color.parseColor("#97929C"), Color.parseColor("#FFFFFF"))
                .setIndicatorGravity(4)
                .setIndicatorMargin(0, 0, 60, 20)
                .setScrollDuration(1000)
                .setHolderCreator(NetViewHolder::new)
                .setRoundRect(6)
                .setOnPageClickListener(position -> {
                    // Reads the item from the pager's own list, so the position refers to the
                    // items most recently passed to create.
                    ModuleInfos moduleInfos1 = ultraViewPager.getList().get(position);
                    // actionType "1" opens the course detail screen with actionParam as
                    // CURRICULUM_ID; any other value opens actionParam as the action_url of
                    // WebActivity.
                    if (moduleInfos1.actionType.equals("1")) {
                        Intent intent = new Intent(SinologyCurriculumActivity.this, CurriculumDetailActivity.class);
                        intent.putExtra("CURRICULUM_ID", moduleInfos1.actionParam);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(SinologyCurriculumActivity.this, WebActivity.class);
                        intent.putExtra("action_url", moduleInfos1.actionParam);
                        startActivity(intent);
                    }
                })
                .create(moduleInfos);
    }

    /**
     * The adapters keep these list instances, which the observers later refill in place.
     */
    private void init() {
        sinologyClassModels = new ArrayList<>();
        sinologyClassEntities = new ArrayList<>();
        sinologyClassAdapter = new SinologyClassAdapter(this, sinologyClassEntities);
        sinologyHomeClassLearnAdapter = new SinologyHomeClassLearnAdapter(this, sinologyClassModels);
    }

    private void initModel() {
        sinologyCurriculumViewModel = ViewModelProviders.of(this).get(SinologyCurriculumViewModel.class);
        appViewModel = ViewModelProviders.of(this).get(AppViewModel.class);
        sinologyCurriculumViewModel.getSinologyClassLiveData().observe(this, new Observer<Resource<List<SinologyClassEntity>>>() {
            @Override
            public void onChanged(Resource<List<SinologyClassEntity>> listResource) {
                // Only SUCCESS results change the grid; any other status leaves the classes
                // already shown in place.
                if (listResource.status == Status.SUCCESS) {
                    // Clearing before adding keeps the list the adapter holds, so a refresh
                    // replaces the entries rather than appending to them.
                    sinologyClassEntities.clear();
                    sinologyClassEntities.addAll(listResource.data);
                    sinologyClassAdapter.notifyDataSetChanged();
                }
            }
        });
        sinologyCurriculumViewModel.getSinologHomeLiveData().observe(this, new Observer<Resource<List<SinologyClassModel>>>() {
            @Override
            public void onChanged(Resource<List<SinologyClassModel>> listResource) {
                // Same rule as the grid: only SUCCESS clears and refills the shared list, so the
                // learning list shows the latest result only.
                if (listResource.status == Status.SUCCESS) {
                    sinologyClassModels.clear();
                    sinologyClassModels.addAll(listResource.data);
                    sinologyHomeClassLearnAdapter.notifyDataSetChanged();
                }
            }
        });

        appViewModel.getSingleSourceLiveData().observe(this, new Observer<Resource<SinologyHomeEntity>>() {
            @Override
            public void onChanged(Resource<SinologyHomeEntity> sinologyModuleEntityResource) {
                // Stops the refresh spinner on every banner emission, whatever its status, so the
                // two class requests have no effect on when it stops.
                smartRefresh.finishRefresh();
                if (sinologyModuleEntityResource.status == Status.SUCCESS) {
                    // Only the first module's items are shown, and each successful result builds
                    // the banner again through initBanner.
                    if (sinologyModuleEntityResource.data != null)
                        initBanner(sinologyModuleEntityResource.data.modules.get(0).moduleInfos);
                }
            }
        });

        // First load, started only after all three observers are registered.
        appViewModel.setSingleSourceLiveData("CN_TRAD_INDEX", "BANNER");
        sinologyCurriculumViewModel.setSinologyClassLiveData(getIntent().getStringExtra(ACTION_PARAM));
        sinologyCurriculumViewModel.setSinologHomeLiveData(getIntent().getStringExtra(ACTION_PARAM), null);
    }

    /**
     * Opens the category list screen, passing the category's id and name under CATEGORY_ID and
     * CATEGORY_NAME.
     */
    private void jumpActivity(SinologyClassEntity sinologyClassEntity) {
        Intent intent = new Intent(this, CurriculumClassListDetailActivity.class);
        intent.putExtra("CATEGORY_ID", sinologyClassEntity.id);
        intent.putExtra("CATEGORY_NAME", sinologyClassEntity.name);
        startActivity(intent);
    }


}
