/*
 * Shows a two-column grid of courses for the category passed in the intent, loaded page by page
 * with pull-to-refresh and load-more. initView builds the grid around a list that the adapter
 * shares, then initViewModel subscribes to two result streams, one for the first page and one for
 * later pages, and requests page 1. pageIndex is the shared state between the gesture callbacks
 * and the observers: a refresh resets it to 1, and each non-empty page that arrives advances it.
 * An empty page turns load-more off.
 */
package com.norribex.im.ui.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norribex.im.R;
import com.norribex.im.model.RecommendCourseEntity;
import com.norribex.im.model.Resource;
import com.norribex.im.model.Status;
import com.norribex.im.ui.adapter.CurriculumClassAdapter;
import com.norribex.im.viewmodel.SinologyCurriculumViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class CurriculumClassListDetailActivity extends TitleBaseActivity {
    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout smartRefresh;

    private SinologyCurriculumViewModel sinologyCurriculumViewModel;
    private CurriculumClassAdapter curriculumClassAdapter;
    /**
     * The adapter holds this same list instance, so both observers change it in place and then
     * notify the adapter; it must not be reassigned.
     */
    private List<RecommendCourseEntity> recommendCourseEntities;
    /**
     * The 1-based number of the next page to request. Example: page 1 returns 20 items, so this
     * becomes 2; load-more then asks for page 2, and a non-empty reply moves it to 3.
     */
    private int pageIndex = 1;
    /**
     * A non-empty page shorter than 20 still leaves load-more enabled, so the list only stops
     * paging when a later request returns an empty page.
     */
    private int pageSize = 20;
    /**
     * Intent extra keys. The category id is sent unchanged with every page request, and the name
     * becomes the title.
     */
    public static final String CATEGORY_ID = "CATEGORY_ID";
    public static final String CATEGORY_NAME = "CATEGORY_NAME";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.curriculum_class_list_detail_activity);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        getTitleBar().setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        getTitleBar().setTitle(getIntent().getStringExtra(CATEGORY_NAME));
        recommendCourseEntities = new ArrayList<>();

        recycleView.setLayoutManager(new GridLayoutManager(this, 2));
        curriculumClassAdapter = new CurriculumClassAdapter(this, recommendCourseEntities);
        recycleView.setAdapter(curriculumClassAdapter);

        // Load-more sends the current pageIndex without changing it, because the observer advances
        // it only on success. Refresh sets it back to 1 first, so paging starts over.
        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                sinologyCurriculumViewModel.setMoreCourseClassLiveData(getIntent().getStringExtra(CATEGORY_ID),
                        pageIndex, pageSize);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                sinologyCurriculumViewModel.setInitCourseClassLiveData(getIntent().getStringExtra(CATEGORY_ID),
                        pageIndex, pageSize);
            }
        });

        initViewModel();
    }

    private void initViewModel() {
        // The ViewModel is scoped to this activity. It is assigned here, before any refresh
        // gesture can reach the listener above that uses it.
        sinologyCurriculumViewModel = ViewModelProviders.of(this).get(SinologyCurriculumViewModel.class);
        sinologyCurriculumViewModel.getInitCourseClassLiveData().observe(this, new Observer<Resource<List<RecommendCourseEntity>>>() {
            @Override
            public void onChanged(Resource<List<RecommendCourseEntity>> listResource) {
                // A success with data updates the list; an error only closes the refresh header.
                if (listResource.status == Status.SUCCESS && listResource.data != null) {
                    smartRefresh.finishRefresh();
                    // An empty page also leaves pageIndex unchanged, so a later refresh or load
                    // cannot skip a page.
                    if (listResource.data.isEmpty()) {
                        smartRefresh.setEnableLoadMore(false);
                    } else {
                        smartRefresh.setEnableLoadMore(true);
                        pageIndex++;
                    }
                    // A first-page result replaces the whole list instead of appending to it.
                    recommendCourseEntities.clear();
                    recommendCourseEntities.addAll(listResource.data);
                    curriculumClassAdapter.notifyDataSetChanged();
                } else if (listResource.status == Status.ERROR) {
                    smartRefresh.finishRefresh();
                }
            }
        });

        sinologyCurriculumViewModel.getMoreCourseClassLiveData().observe(this, new Observer<Resource<List<RecommendCourseEntity>>>() {
            @Override
            public void onChanged(Resource<List<RecommendCourseEntity>> listResource) {
                // Later pages are appended. On an error only the footer closes, and pageIndex
                // stays the same so the same page can be requested again.
                if (listResource.status == Status.SUCCESS && listResource.data != null) {
                    smartRefresh.finishLoadMore();
                    if (listResource.data.isEmpty()) {
                        smartRefresh.setEnableLoadMore(false);
                    } else {
                        smartRefresh.setEnableLoadMore(true);
                        pageIndex++;
                    }
                    recommendCourseEntities.addAll(listResource.data);
                    curriculumClassAdapter.notifyDataSetChanged();
                } else if (listResource.status == Status.ERROR) {
                    smartRefresh.finishLoadMore();
                }
            }
        });
        // The first request is made after both observers are registered, so its result reaches the
        // first-page observer.
        sinologyCurriculumViewModel.setInitCourseClassLiveData(getIntent().getStringExtra(CATEGORY_ID), pageIndex, pageSize);
    }
}
