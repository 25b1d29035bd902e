/*
 * Shows one order's details. The order id is read from the launching intent, and the view model is
 * asked to load that order. When a successful result with data arrives, the cover image, texts,
 * price and a state label are filled in. A tap on the customer-service text opens KeFuActivity.
 */
package com.norribex.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.im.R;
import com.norribex.im.control.MoHuGlide;
import com.norribex.im.model.OrderEntity;
import com.norribex.im.model.Resource;
import com.norribex.im.model.Status;
import com.norribex.im.viewmodel.PayOrderViewModel;

public class MyOrderDetailActivity extends TitleBaseActivity {

  /**
   * Intent extra key under which the caller passes the order id. It is read as a String.
   */
  public static final String ORDER_ID = "ORDER_ID";

  @BindView(R.id.img_conver)
  ImageView imgConver;
  @BindView(R.id.card_conver)
  CardView cardConver;
  @BindView(R.id.tv_order_title)
  TextView tvTitle;
  @BindView(R.id.tv_teacher)
  TextView tvTeacher;
  @BindView(R.id.tv_type)
  TextView tvType;
  @BindView(R.id.tv_order_time)
  TextView tvOrderTime;
  @BindView(R.id.tv_order_code)
  TextView tvOrderCode;
  @BindView(R.id.tv_price)
  TextView tvPrice;
  @BindView(R.id.tv_kefu)
  TextView tvKefu;

  private PayOrderViewModel payOrderViewModel;
  @BindView(R.id.tv_pay_type)
  TextView tvPayType;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.my_order_detail_activity);
    ButterKnife.bind(this);
    getTitleBar().setBackgroundColor(ContextCompat.getColor(this, R.color.white));
    getTitleBar().setTitle("订单详情");
    initView();
  }

  @OnClick(R.id.tv_kefu)
  public void onViewClicked() {
    startActivity(new Intent(this, KeFuActivity.class));
  }


  private void initModel() {
    payOrderViewModel = ViewModelProviders.of(this)
        .get(PayOrderViewModel.class);

  }

  private void initView() {
    // The view model has to exist before its LiveData can be observed below.
    initModel();
    payOrderViewModel.getOrderEntityLiveData().observe(this, new Observer<Resource<OrderEntity>>() {
      @Override
      public void onChanged(Resource<OrderEntity> orderEntityResource) {
        // Loading and error results change nothing, so the views keep their layout defaults until
        // a successful result with data arrives.
        if (orderEntityResource.status == Status.SUCCESS && orderEntityResource.data!=null) {
          // Only three states set a label, and any other state leaves tvPayType's text as it was.
          // orderState must not be null here, because a switch on a null String throws
          // NullPointerException.
          switch (orderEntityResource.data.orderState){
            case "UNPAID":
              tvPayType.setText("未支付");
              break;
            case "RETURN_GOOD":
              tvPayType.setText("退款");
              break;
            case "COMPLETED":
              tvPayType.setText("已完成");
              break;
          }
          MoHuGlide.getInstance()
              .glideImg(MyOrderDetailActivity.this, orderEntityResource.data.itemCover,
                  imgConver);
          tvTitle.setText(orderEntityResource.data.itemName);
          tvTeacher.setText(orderEntityResource.data.teacherName);
          tvType.setText(orderEntityResource.data.payType);
          tvOrderTime.setText(orderEntityResource.data.orderDownTime);
          tvOrderCode.setText(orderEntityResource.data.orderCode);
          // The price is shown with a full-width yuan sign in front, e.g. an orderPrice of 99
          // reads "￥99".
          tvPrice.setText("￥" + orderEntityResource.data.orderPrice);
        }


      }
    });

    // The observer is registered first, so the result of this request is not missed. A missing
    // extra sends a null id.
    payOrderViewModel.setOrderEntityLiveData(getIntent().getStringExtra(ORDER_ID));
  }
}
