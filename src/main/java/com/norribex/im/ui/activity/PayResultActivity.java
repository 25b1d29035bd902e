/*
 * Shows the outcome of a payment and the order it paid for, driven entirely by intent extras.
 * onCreate binds the views and calls initView, which creates PayOrderViewModel, observes its
 * order-detail and order-query LiveData, and then starts the loads. The PAY_RESULT extra picks the
 * failure or success display. On success the screen posts a PaySuccessEvent and queries the order,
 * resending the query one second later while the answer is still FAIL, for at most two resends
 * counted in querNum. Order details are requested by ORDER_ID in both cases.
 */
package com.norribex.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.norribex.im.message.PaySuccessEvent;
import com.norribex.im.model.OrderEntity;
import com.norribex.im.model.Resource;
import com.norribex.im.model.Status;
import com.norribex.im.viewmodel.PayOrderViewModel;

import org.greenrobot.eventbus.EventBus;

//支付结果页
public class PayResultActivity extends TitleBaseActivity
{
    /**
     * These are intent extra keys. Any PAY_RESULT value other than PAY_ERROR is shown as a
     * success.
     */
    public static final String ORDER_CODE="ORDER_CODE";
    public static final String ORDER_ID="ORDER_ID";
    public static final String PAY_TYPE="PAY_TYPE";
    public static final String PAY_SUCCESS="PAY_SUCCESS";
    public static final String PAY_RESULT = "PAY_RESULT";
    public static final String PAY_ERROR="PAY_ERROR";

    @BindView(R.id.tv_result)
    TextView tvResult;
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
    @BindView(R.id.img_pay_result)
    ImageView imgPayResult;

    private PayOrderViewModel payOrderViewModel;

    /**
     * Counts resent queries. Each FAIL answer raises it by one: 0 becomes 1, then 2, and a third
     * FAIL is left alone, so at most three queries go out in total.
     */
    private int querNum=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result_activity);
        // Binding has to happen before initView, because the observers write into the bound views.
        ButterKnife.bind(this);
        getTitleBar().setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        getTitleBar().setTitle("支付结果");
        initView();
    }

    @OnClick(R.id.tv_kefu)
    public void onViewClicked()
    {
        startActivity(new Intent(this,KeFuActivity.class));
    }

    private void initModel()
    {
        payOrderViewModel = ViewModelProviders.of(this).get(PayOrderViewModel.class);
    }

    private void initView()
    {
        initModel();
        // Only a successful response that carries data fills the order card; loading or error
        // states leave the views as the layout defines them.
        payOrderViewModel.getOrderEntityLiveData().observe(this, new Observer<Resource<OrderEntity>>() {
            @Override
            public void onChanged(Resource<OrderEntity> orderEntityResource) {
                if (orderEntityResource.status== Status.SUCCESS&&orderEntityResource.data!=null)
                {
                    MoHuGlide.getInstance().glideImg(PayResultActivity.this,orderEntityResource.data.itemCover,imgConver);
                    tvTitle.setText(orderEntityResource.data.itemName);
                    tvTeacher.setText(orderEntityResource.data.teacherName);
                    tvType.setText(orderEntityResource.data.payType);
                    tvOrderTime.setText(orderEntityResource.data.orderDownTime);
                    tvOrderCode.setText(orderEntityResource.data.orderCode);
                    // The price is shown as the yuan sign followed by orderPrice exactly as
                    // received, with no formatting.
                    tvPrice.setText("￥"+orderEntityResource.data.orderPrice);
                }
            }
        });
        payOrderViewModel.getQueryOrderLiveData().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(Resource<String> stringResource) {
                //订单查询仍为FAIL时,1秒后重新查询,最多重试两次
                if (stringResource.status==Status.SUCCESS&&querNum<2&&stringResource.data.equals("FAIL"))
                {
                    querNum++;
                    // The delayed resend reuses the ORDER_CODE and PAY_TYPE extras. Its answer
                    // comes back into this same observer, which is what drives the retry loop.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            payOrderViewModel.setQueryOrderLiveData(getIntent().getStringExtra(ORDER_CODE),getIntent().getStringExtra(PAY_TYPE));
                        }
                    },1000);
                }
            }
        });
        // PAY_RESULT is required, since equals is called on the extra itself.
        if (getIntent().getStringExtra(PAY_RESULT).equals(PAY_ERROR))
        {
            tvResult.setText("支付失败");
            imgPayResult.setImageResource(R.mipmap.error_icon);
        }else
        {
            // Posted as soon as the screen shows success, before the order query runs and whatever
            // it returns.
            EventBus.getDefault().post(new PaySuccessEvent());
            tvResult.setText("支付成功");
            imgPayResult.setImageResource(R.mipmap.success_icon);
            payOrderViewModel.setQueryOrderLiveData(getIntent().getStringExtra(ORDER_CODE),getIntent().getStringExtra(PAY_TYPE));
        }
        // Details load for both outcomes, so a failed payment still shows the order card.
        payOrderViewModel.setOrderEntityLiveData(getIntent().getStringExtra(ORDER_ID));
    }


}
