/*
 * Shows the entries of the "DISCOVER" module in a pull-to-refresh list and decorates the rows
 * whose target scene is "PYQ" with friend-circle data. The fragment owns two lists that the
 * adapter reads by reference, and fills them in place. AppViewModel delivers the module data
 * first. Each successful load then asks FriendsCircleModel for friend-circle data, and its result
 * refreshes only the "PYQ" rows. EventBus notices about friends or read friend-circle messages
 * also re-request that friend-circle data.
 */
package com.norribex.im.ui.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norribex.im.R;
import com.norribex.im.db.model.FriendCircleShapeInfo;
import com.norribex.im.message.FriendNoticeEvent;
import com.norribex.im.message.ReadFriendCicleMessage;
import com.norribex.im.model.ModuleInfos;
import com.norribex.im.model.Resource;
import com.norribex.im.model.SinologyHomeEntity;
import com.norribex.im.model.Status;
import com.norribex.im.ui.adapter.SinologyHomeAdapter;
import com.norribex.im.viewmodel.AppViewModel;
import com.norribex.im.viewmodel.FriendsCircleModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SinologyFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private SinologyHomeAdapter adapter;
    private List<ModuleInfos> sinologyHomeEntities;
    private SmartRefreshLayout smartRefreshLayout;
    private List<FriendCircleShapeInfo> friendCircleShapeInfos;
    private FriendsCircleModel circleModel;
    private AppViewModel appViewModel;

    @Override
    protected int getLayoutResId() {
        // The adapter and both lists are built here, so the adapter exists before onInitView
        // attaches it. The adapter keeps these list instances, so later updates must clear and
        // refill them rather than assign new lists.
        sinologyHomeEntities = new ArrayList<>();
        friendCircleShapeInfos = new ArrayList<>();
        adapter = new SinologyHomeAdapter(getContext(), sinologyHomeEntities,friendCircleShapeInfos);
        return R.layout.sinology_fragment;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        recyclerView = findView(R.id.recycle_view);
        smartRefreshLayout = findView(R.id.smart_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Runs after the views are looked up, because the observers registered there stop the
        // refresh layout and notify the adapter.
        initModel();

        // Only pull-to-refresh is used; there is no paging, so load-more stays off.
        smartRefreshLayout.setEnableLoadMore(false);
        // Pull-to-refresh reloads the discover modules
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            appViewModel.setSingleSourceLiveData("DISCOVER",null);
        });
        // Registration here is paired with unregistration in onDestroy, so the subscriber methods
        // below receive events only in between.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FriendNoticeEvent event){
        // Reloads only the friend-circle data; the module list is kept, and the result updates
        // just the "PYQ" rows.
        circleModel.setFriendCircleInfoLivdeDate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReadFriendCicleMessage message){
        circleModel.setFriendCircleInfoLivdeDate();
    }

    private void initModel() {

        // Both view models are scoped to this fragment through ViewModelProviders.of(this).
        circleModel = ViewModelProviders.of(this).get(FriendsCircleModel.class);
        appViewModel = ViewModelProviders.of(this).get(AppViewModel.class);

        appViewModel.getSingleSourceLiveData().observe(this, new Observer<Resource<SinologyHomeEntity>>() {
            @Override
            public void onChanged(Resource<SinologyHomeEntity> sinologyHomeEntityResource) {
                // The refresh spinner is stopped once a result arrives, whether it succeeded or failed.
                if (sinologyHomeEntityResource.status == Status.SUCCESS){
                    smartRefreshLayout.finishRefresh();
                    if (sinologyHomeEntityResource.data != null) {
                        // A success with no modules leaves the current entries on screen.
                        if (!sinologyHomeEntityResource.data.modules.isEmpty()) {
                            for (SinologyHomeEntity.Modules modules : sinologyHomeEntityResource.data.modules) {
                                // Only a module named "DISCOVER" replaces the entries.
                                // Friend-circle data is requested after the entries are in place,
                                // so its observer can find the "PYQ" positions.
                                if (modules.moduleName.equals("DISCOVER")) {
                                    sinologyHomeEntities.clear();
                                    sinologyHomeEntities.addAll(modules.moduleInfos);
                                    adapter.notifyDataSetChanged();
                                    circleModel.setFriendCircleInfoLivdeDate();
                                }
                            }
                        }
                    }
                } else if (sinologyHomeEntityResource.status == Status.ERROR) {
                    // Other statuses, such as loading, leave the spinner running.
                    smartRefreshLayout.finishRefresh();
                }
            }
        });

        circleModel.getFriendCircleInfoLivdeDate().observe(this, new Observer<Resource<List<FriendCircleShapeInfo>>>() {
            @Override
            public void onChanged(Resource<List<FriendCircleShapeInfo>> listResource) {
                if (listResource.status == Status.SUCCESS){
                    if (listResource.data != null){
                        friendCircleShapeInfos.clear();
                        friendCircleShapeInfos.addAll(listResource.data);
                        // Notifies only the matching positions. For example, with entries whose
                        // scenes are "X" and "PYQ", only position 1 is redrawn.
                        for (int i=0; i<sinologyHomeEntities.size(); i++) {
                            if (sinologyHomeEntities.get(i).targetScene.equals("PYQ"))
                                adapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        });

        // Makes the first load with the same request that pull-to-refresh sends.
        appViewModel.setSingleSourceLiveData("DISCOVER",null);

    }
}
