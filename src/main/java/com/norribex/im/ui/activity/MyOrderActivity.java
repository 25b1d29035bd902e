/*
 * Shows the user's orders as a paged list with pull-to-refresh and load-more. The first load and
 * each refresh ask the view model for page 1, and a load-more asks for the page held in pageIndex.
 * Results come back on two LiveData streams: the first-page stream replaces the list contents and
 * the load-more stream appends to them, and each then notifies the adapter. Both observers share
 * the page counter, the list and the load-more switch.
 */
package com.norribex.im.ui.activity;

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
import com.norribex.im.model.MyOrderEntityItem;
import com.norribex.im.model.Resource;
import com.norribex.im.model.Status;
import com.norribex.im.ui.adapter.OrderAdapter;
import com.norribex.im.viewmodel.PayOrderViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends TitleBaseActivity {


  /**
   * Assigned in initModel. The refresh listener reads it only when the user pulls, which is after
   * initModel has run.
   */
  private PayOrderViewModel payOrderViewModel;
  /**
   * Next page to request. A non-empty first page sets it to 2, and each non-empty extra page adds
   * one. For example, a first page with items gives 2 and a second full page gives 3. An empty
   * page then leaves it at 3 and turns load-more off.
   */
  private int pageIndex = 1;
  /**
   * Page size sent with every first-page and load-more request.
   */
  private int pagSize = 20;

  @BindView(R.id.recycle_order)
  RecyclerView recycleOrder;
  @BindView(R.id.smart_refresh)
  SmartRefreshLayout smartRefresh;
  private OrderAdapter orderAdapter;
  /**
   * Backs the adapter. After initView it is changed only through clear and addAll and is never
   * reassigned.
   */
  private List<MyOrderEntityItem> list;
  @BindView(R.id.tv_no_date)
  TextView tvNoDate;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.my_order_activity);
    ButterKnife.bind(this);
    getTitleBar().setTitle("我的订单");
    getTitleBar().setBackgroundColor(ContextCompat.getColor(this, R.color.white));
    initView();
  }

  /**
   * Registers both observers before the first request, so the first page's result is not missed.
   * SUCCESS with non-null data is handled and an error stops the spinners. Loading states leave
   * the refresh spinners running.
   */
  private void initModel() {
    payOrderViewModel = ViewModelProviders.of(this)
        .get(PayOrderViewModel.class);
    payOrderViewModel.getInitMyOrderLiveData().observe(this, new Observer<Resource<List<MyOrderEntityItem>>>() {
      @Override
      public void onChanged(Resource<List<MyOrderEntityItem>> listResource) {
        if (listResource.status == Status.SUCCESS && listResource.data!=null) {
          smartRefresh.finishRefresh();
          // Clearing before adding makes a refresh replace the shown orders instead of appending a
          // second copy of page 1.
          list.clear();
          list.addAll(listResource.data);
          if (listResource.data.isEmpty()){
            smartRefresh.setEnableLoadMore(false);
            // An empty first page hides the list container and shows the no-data text in its
            // place.
            smartRefresh.setVisibility(View.GONE);
            tvNoDate.setVisibility(View.VISIBLE);
          }else {
            // The next load-more asks for page 2, since page 1 is now shown.
            pageIndex = 2;
            smartRefresh.setEnableLoadMore(true);
            smartRefresh.setVisibility(View.VISIBLE);
            tvNoDate.setVisibility(View.GONE);
          }
          orderAdapter.notifyDataSetChanged();
        } else if (listResource.status == Status.ERROR) {
          smartRefresh.finishRefresh();
        }
      }
    });

    payOrderViewModel.getMoreMyOrderLiveData().observe(this, new Observer<Resource<List<MyOrderEntityItem>>>() {
      @Override
      public void onChanged(Resource<List<MyOrderEntityItem>> listResource) {
        if (listResource.status == Status.SUCCESS && listResource.data!=null) {
          smartRefresh.finishLoadMore();
          // New orders go after those already shown, and then the adapter is told the whole set
          // changed.
          list.addAll(listResource.data);
          if (listResource.data.isEmpty()){
            // An empty page marks the end. Load-more is switched off and pageIndex is left
            // unchanged.
            smartRefresh.setEnableLoadMore(false);
          }else {
            pageIndex++;
          }
          orderAdapter.notifyDataSetChanged();
        } else if (listResource.status == Status.ERROR) {
          smartRefresh.finishLoadMore();
        }
      }
    });
    // Resets the counter so the first request is always for page 1.
    pageIndex = 1;
    payOrderViewModel.setInitMyOrderLiveData(pageIndex, pagSize);
  }


  private void initView() {
    // The list and adapter must exist before initModel registers observers that write to them.
    list = new ArrayList<>();
    orderAdapter = new OrderAdapter(list, this);
    recycleOrder.setLayoutManager(new LinearLayoutManager(this));
    recycleOrder.setAdapter(orderAdapter);

    smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Requests the page in pageIndex. The counter moves only when the answer is a non-empty
        // page, so a failed load-more asks for the same page again.
        payOrderViewModel.setMoreMyOrderLiveData(pageIndex, pagSize);
      }

      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A refresh restarts from page 1; a non-empty first page turns load-more back on after an
        // earlier empty page disabled it.
        pageIndex = 1;
        payOrderViewModel.setInitMyOrderLiveData(pageIndex, pagSize);
      }
    });

    // Runs last, so the first request goes out only after the list, adapter and listener are all
    // in place.
    initModel();
  }
}
