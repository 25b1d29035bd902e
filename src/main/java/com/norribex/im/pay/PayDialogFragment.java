/*
 * Payment dialog pinned to the bottom of the screen. It shows the price passed in its arguments
 * and loads the available payment methods through PayOrderViewModel into a single-choice list.
 * When the pay button is tapped, it hands the chosen method's type to a caller-supplied callback.
 * Arguments are read and views bound in onCreateDialogView; the method list is observed before its
 * load is triggered, and onDestroyView releases the bindings. The chosen type lives in sPayWay,
 * which starts empty, takes the first loaded entry and then follows each tapped row.
 */
package com.norribex.im.pay;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norribex.im.R;
import com.norribex.im.control.AbstractCustomDialogFragment;
import com.norribex.im.model.Resource;
import com.norribex.im.model.Status;
import com.norribex.im.viewmodel.PayOrderViewModel;

import java.util.List;

public class PayDialogFragment extends AbstractCustomDialogFragment {

    @BindView(R.id.cancel_dialog)
    ImageView cancelDialog;
    @BindView(R.id.need_pay_price)
    TextView needPayPrice;
    @BindView(R.id.level_vip_type)
    TextView levelVipType;
    @BindView(R.id.dialog_pay_button)
    LinearLayout dialogPayButton;
    @BindView(R.id.pay_way_recycle)
    RecyclerView payWayRecycle;


    /**
     * Returned by ButterKnife.bind and released in onDestroyView; it stays null until
     * onCreateDialogView has run.
     */
    Unbinder unbinder;
    private payWayAdapter adapter;
    private View view;
    private PayOrderViewModel payOrderViewModel;
    /**
     * Set through pay(). If it is never set, tapping the pay button does nothing and the dialog
     * stays open.
     */
    private payCallBack payCallBack;
    private HsPayTypeDate data;
    private Integer choosePay = 0;
    /**
     * Type of the chosen payment method. An empty value means nothing is chosen, and the pay
     * button then shows a prompt toast instead of calling back.
     */
    private String sPayWay = "";
    /**
     * Argument key shared by getPayDialogFragment, which writes the data, and onCreateDialogView,
     * which reads it back.
     */
    private static String PayDialogFragmentBundle = "PayDialogFragmentBundle";

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is non-null only once the dialog exists, so the window is adjusted here
        // after super.onStart(). The transparent background leaves only the inflated layout's own
        // background visible.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams params = window.getAttributes();
        // Pins the window to the bottom edge at full screen width, with the height sized to its
        // content.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }


    @Override
    public View onCreateDialogView() {
        // The view model has to exist before initView observes it.
        init();
        Bundle bundle = getArguments();
        if (bundle != null) {
            data = bundle.getParcelable(PayDialogFragmentBundle);
        }

        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_fragment_pay, null);
        unbinder = ButterKnife.bind(PayDialogFragment.this, view);
        // With no arguments, or no entry under the key, the price text keeps its layout default.
        if (data != null) {
            needPayPrice.setText("￥" + data.price);
        }
        initView();
        return view;
    }

    private void init() {
        payOrderViewModel = ViewModelProviders.of(PayDialogFragment.this).get(PayOrderViewModel.class);
    }

    private void initView() {
        payOrderViewModel.getPayWayLiveData().observe(this, new Observer<Resource<List<payWayData>>>() {
            @Override
            public void onChanged(Resource<List<payWayData>> listResource) {
                // Only a successful, non-empty list fills the recycler. An empty list leaves
                // sPayWay empty and the list unpopulated, so the pay button shows the prompt
                // toast.
                if (listResource.status == Status.SUCCESS) {
                    if (listResource.data.size() > 0) {
                        // Preselects the first method so the user can pay without tapping a row.
                        sPayWay = listResource.data.get(0).type;
                        listResource.data.get(0).isCheck = true;
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                        payWayRecycle.setLayoutManager(linearLayoutManager);
                        adapter = new payWayAdapter(getContext(), listResource.data);
                        payWayRecycle.setAdapter(adapter);
                        adapter.setOnItemClickListen(new payWayAdapter.itemClickListen() {
                            @Override
                            public void itemClick(View view, int position, String type) {
                                sPayWay = type;
                                // Marks only the tapped row and clears the rest, so exactly one
                                // isCheck is true before the whole list is redrawn.
                                for (int i = 0; i < listResource.data.size(); i++) {
                                    if (i == position) {
                                        listResource.data.get(i).isCheck = true;
                                    } else {
                                        listResource.data.get(i).isCheck = false;
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        });
        // Called after observe() so the observer is already registered when the result arrives.
        payOrderViewModel.setPayWayLiveData();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Factory that stores the price data in the arguments bundle. Arguments are restored when the
     * system recreates the fragment, so the data survives recreation.
     */
    public static PayDialogFragment getPayDialogFragment(HsPayTypeDate data) {
        PayDialogFragment payDialogFragment = new PayDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(PayDialogFragmentBundle, data);
        payDialogFragment.setArguments(bundle);
        return payDialogFragment;
    }

    @OnClick({R.id.cancel_dialog, R.id.dialog_pay_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_dialog:
                dismiss();
                break;
            case R.id.dialog_pay_button:
                if (payCallBack != null) {
                    if (sPayWay != null && !sPayWay.equals("")) {
                        payCallBack.callBack(sPayWay);
                        dismiss();
                    } else {
                        Toast.makeText(getContext(), "请选择支付方式", Toast.LENGTH_SHORT).show();
                    }
                }


                break;
        }
    }

    public void pay(payCallBack payCallBack) {
        this.payCallBack = payCallBack;
    }

    public interface payCallBack {
        void callBack(String sPayWay);
    }
}
