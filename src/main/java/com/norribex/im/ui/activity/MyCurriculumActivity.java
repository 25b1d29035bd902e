/*
 * Shows the user's courses as a paged pull-to-refresh list. pageIndex tracks the next page to
 * request: a refresh or an unCollected event resets it to 1, and each non-empty page advances it.
 * The initial-load observer replaces the list, while the load-more observer appends to it. A tap
 * opens CurriculumDetailActivity with the course id, and the title's right button opens
 * MyOrderActivity. The activity stays registered on EventBus from onCreate until onDestroy.
 */
package com.norribex.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norribex.im.R;
import com.norribex.im.message.RefreshCollectEvent;
import com.norribex.im.model.RecommendCourseEntity;
import com.norribex.im.model.Resource;
import com.norribex.im.model.Status;
import com.norribex.im.ui.adapter.CurriculumRecommendAdapter;
import com.norribex.im.viewmodel.SinologyCurriculumViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCurriculumActivity extends TitleBaseActivity{
    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.tv_no_date)
    TextView tvNoDate;
    private CurriculumRecommendAdapter curriculumRecommendAdapter;
    private List<RecommendCourseEntity> recommendCourseEntities;
    private SinologyCurriculumViewModel sinologyCurriculumViewModel;
    /**
     * The next page number to request. Example: it starts at 1 and a non-empty first page makes it
     * 2. Load-more then requests page 2, and a non-empty result makes it 3. An empty page leaves
     * it unchanged and disables load-more.
     */
    private int pageIndex=1;
    /**
     * The number of courses requested per page.
     */
    private int pageSize=20;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_curriculum_activity);
        ButterKnife.bind(this);
        initView();
        // Registered after the views and view model exist, because onMessageEvent calls the view
        // model.
        EventBus.getDefault().register(this);
    }

    private void initView(){
        // Must run before setAdapter, since init creates the adapter and its backing list.
        init();
        getTitleBar().setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        getTitleBar().getTvTitle().setText("我的课程");
        getTitleBar().getTvRight().setText("我的订单");
        getTitleBar().getTvRight().setOnClickListener(v->{
            startActivity(new Intent(this,MyOrderActivity.class));
        });
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(curriculumRecommendAdapter);
        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests the page at the current pageIndex. The observer advances the index only
                // when that page is non-empty.
                sinologyCurriculumViewModel.moreMyCourseLiveData(pageIndex,pageSize);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets to the first page before reloading.
                pageIndex=1;
                sinologyCurriculumViewModel.initMyCourseLiveData(pageIndex,pageSize);
            }
        });
        initModel();
    }

    private void init(){
        recommendCourseEntities=new ArrayList<>();
        curriculumRecommendAdapter =new CurriculumRecommendAdapter(this,recommendCourseEntities);
        curriculumRecommendAdapter.setOnClickListener((position,view)->{
            Intent intent=new Intent(this,CurriculumDetailActivity.class);
            intent.putExtra("CURRICULUM_ID",recommendCourseEntities.get(position).courseId);
            this.startActivity(intent);
        });
    }
    private void initModel(){
        sinologyCurriculumViewModel = ViewModelProviders.of(this).get(SinologyCurriculumViewModel.class);
        sinologyCurriculumViewModel.getInitMyCourseLiveData().observe(this, new Observer<Resource<List<RecommendCourseEntity>>>() {
            @Override
            public void onChanged(Resource<List<RecommendCourseEntity>> resource) {
                // On SUCCESS, data is dereferenced without a null check, so it must be non-null.
                if(resource.status== Status.SUCCESS){
                    smartRefresh.finishRefresh();
                    if(resource.data.isEmpty()){
                        smartRefresh.setVisibility(View.GONE);
                        tvNoDate.setVisibility(View.VISIBLE);
                        smartRefresh.setEnableLoadMore(false);
                    }else {
                        smartRefresh.setVisibility(View.VISIBLE);
                        tvNoDate.setVisibility(View.GONE);
                        smartRefresh.setEnableLoadMore(true);
                        pageIndex+=1;
                    }
                    // Replaces the list even when the page is empty, so a refresh that returns
                    // nothing clears the stale items.
                    recommendCourseEntities.clear();
                    recommendCourseEntities.addAll(resource.data);
                    curriculumRecommendAdapter.notifyDataSetChanged();
                }else if(resource.status==Status.ERROR){
                    smartRefresh.finishRefresh();
                }
            }
        });
        sinologyCurriculumViewModel.getMoreMyCourseLiveData().observe(this, new Observer<Resource<List<RecommendCourseEntity>>>() {
            @Override
            public void onChanged(Resource<List<RecommendCourseEntity>> resource) {
                if(resource.status==Status.SUCCESS){
                    smartRefresh.finishLoadMore();
                    if(resource.data.isEmpty()){
                        smartRefresh.setEnableLoadMore(false);
                    }else {
                        smartRefresh.setEnableLoadMore(true);
                        pageIndex+=1;
                    }
                    // Appends the page to the end of the existing items.
                    recommendCourseEntities.addAll(resource.data);
                    curriculumRecommendAdapter.notifyDataSetChanged();
                }else if(resource.status==Status.ERROR){
                    smartRefresh.finishLoadMore();
                }
            }
        });
        // The initial load uses pageIndex 1 and pageSize 20.
        sinologyCurriculumViewModel.initMyCourseLiveData(pageIndex,pageSize);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshCollectEvent event){
        // Only the "unCollected" status triggers a reload from page 1. statue must be non-null,
        // because equals is called on it.
        if(event.statue.equals("unCollected")){
            pageIndex=1;
            sinologyCurriculumViewModel.initMyCourseLiveData(pageIndex,pageSize);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

}
