/*
 * Starts an Alipay or WeChat payment for an order and opens PayResultActivity with the outcome.
 * pay stores the activity and order fields in the singleton, then either runs the blocking Alipay
 * call on a new thread or hands the order string to WxpayUtil. The Alipay result comes back as a
 * Map in a Handler message, is read through PayResult and a JSON code, and becomes PAY_SUCCESS,
 * PAY_ERROR or no screen at all. The WeChat result arrives through a WxpayResultListener that
 * reads the same stored fields.
 */
package com.norribex.im.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.norribex.im.ui.activity.PayResultActivity;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.Map;

/**
 * Singleton that starts an Alipay or WeChat payment and routes its result to
 * PayResultActivity. Each pay call overwrites the stored order fields, so a second call before the
 * first result arrives makes that result open the screen with the newer order's id and code.
 */
public class PayTools {

    /**
     * Values accepted for payType in pay; each is also put into the PAY_TYPE extra so the result
     * screen knows which channel paid.
     */
    public static final String ALIPAY= "ALIPAY";
    public static final String WECHAT="WXPAY";

    private PayTools(){}

    public static PayTools getInstance(){
        return PayTools.SingletonHolder._INSTANCE;
    }

    /**
     * Set by pay and read only when a result arrives; the activity is also the Context for the
     * Alipay PayTask and for every screen and toast launched here.
     */
    private Activity activity;
    private String orderInfo;
    private String orderId;
    private String orderCode;

    /**
     * Any payType other than the two constants does nothing once the fields are stored, and a null
     * payType throws NullPointerException from the String switch.
     */
    public void pay(String orderInfo, String payType, Activity activity, String orderId, String orderCode) {
        this.orderCode = orderCode;
        this.activity = activity;
        this.orderId = orderId;
        this.orderInfo=orderInfo;
        switch(payType){
            case ALIPAY:
                pay1(this.orderInfo);
                break;
            case WECHAT:
                wxPay(this.orderInfo);
                break;
        }
    }

    private int status;

    /**
     * Message what codes for mHandler; pay1 posts SDK_PAY_FLAG with the payV2 result.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Built with no Looper argument, so it delivers on the looper of the thread that first called
     * getInstance; pay1's worker thread posts here so result handling and startActivity run on
     * that thread.
     */
    private Handler mHandler =
            new Handler() {
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case SDK_PAY_FLAG: {
                            // msg.obj is the Map returned by payV2 in pay1.
                            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                            /**
                             * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                             */
                            String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                            // Parse failures are swallowed, so infoCode keeps whatever an earlier
                            // result left in it.
                            try {
                                getResultIfo(resultInfo);
                            } catch (Exception e) {
                            }
                            Log.i("ggggggggg1111",resultInfo);
                            // Example: status 9000 with a non-empty orderInfo opens the screen
                            // with PAY_SUCCESS; 8000 opens nothing; any other status, 4000
                            // included, opens it with PAY_ERROR.
                            String resultCode=payResult.getResultStatus();
                            // 判断resultStatus 为9000则代表支付成功
                            if (TextUtils.equals(resultCode, "9000")) {
                                // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                                if(orderInfo!=null&&!orderInfo.equals("")){
                                    // Skipped when orderInfo is null or empty, so such a success
                                    // opens no screen.
                                    Intent intent=new Intent(activity, PayResultActivity.class);
                                    intent.putExtra("PAY_RESULT","PAY_SUCCESS");
                                    intent.putExtra("ORDER_ID",orderId);
                                    intent.putExtra("ORDER_CODE",orderCode);
                                    intent.putExtra("PAY_TYPE",ALIPAY);
                                    activity.startActivity(intent);
                                }

                            } else {
                                // 判断resultStatus 为非9000则代表可能支付失败
                                // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                                if (TextUtils.equals(resultCode, "8000")) {
                                    // 结果确认中，不做跳转

                                } else if(infoCode!=null&&!infoCode.equals("")&&TextUtils.equals(resultCode, "4000")&&TextUtils.equals(infoCode,"40006")){
                                    // Reached only for status 4000 with infoCode 40006 from
                                    // getResultIfo; the extras match the general failure branch
                                    // below.
                                    Intent intent=new Intent(activity, PayResultActivity.class);
                                    intent.putExtra("PAY_RESULT","PAY_ERROR");
                                    intent.putExtra("ORDER_ID",orderId);
                                    intent.putExtra("ORDER_CODE",orderCode);
                                    intent.putExtra("PAY_TYPE",ALIPAY);
                                    activity.startActivity(intent);

                                }

                                else {
                                    // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                                    Intent intent=new Intent(activity, PayResultActivity.class);
                                    intent.putExtra("PAY_RESULT","PAY_ERROR");
                                    intent.putExtra("ORDER_ID",orderId);
                                    intent.putExtra("ORDER_CODE",orderCode);
                                    intent.putExtra("PAY_TYPE",ALIPAY);
                                    activity.startActivity(intent);
                                }

                            }
                            break;
                        }
                        case SDK_AUTH_FLAG: {
                            @SuppressWarnings("unchecked")
                            AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                            String resultStatus = authResult.getResultStatus();
                            // 判断resultStatus 为“9000”且result_code
                            // 为“200”则代表授权成功
                            if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            };

    /**
     * 支付宝支付业务
     *
     */

    private void pay1(final String payInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and its result Map
        // goes back through mHandler.
        Runnable payRunnable =
                new Runnable(){
                @Override
                public void run() {
                    PayTask alipay = new PayTask(activity);
                    Map<String, String> result = alipay.payV2(payInfo, true);

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private String infoCode;
    /**
     * Copies the code field of alipay_trade_app_pay_response from the JSON result text into
     * infoCode. Null or empty text returns early without clearing infoCode; malformed JSON or a
     * missing response object throws, which the caller ignores.
     */
    private void getResultIfo(String resultInfo) {
        if(resultInfo==null||resultInfo.equals("")){
            return;
        }
        Gson gson=new Gson();
        PayResultInfoEntity result = gson.fromJson(resultInfo, PayResultInfoEntity.class);
        infoCode =result.alipay_trade_app_pay_response.code;
    }

    private void wxPay(String wxPayInformation){
        // The payment result opens PayResultActivity as the Alipay result does (errCode 0 is
        // paid). The error callback does nothing; cancel and a missing or outdated WeChat app
        // show a toast.
        WxpayUtil.weixinPay(WechatOderInfo.getWeixinPayReq(wxPayInformation), new WxpayResultListener() {
            @Override
            public void payResult(PayResp message) {
                // Runs each time WeChat reports a result; the extras carry the stored fields of
                // the latest pay call.
                Intent intent=new Intent(activity, PayResultActivity.class);
                intent.putExtra("PAY_RESULT",message.errCode==0?"PAY_SUCCESS":"PAY_ERROR");
                intent.putExtra("ORDER_ID",orderId);
                intent.putExtra("ORDER_CODE",orderCode);
                intent.putExtra("PAY_TYPE",WECHAT);
                activity.startActivity(intent);
            }

            @Override
            public void onError(int errorCode) {

            }

            @Override
            public void onCancel() {
                Toast.makeText(activity,"支付取消",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void notSupport() {
                Toast.makeText(activity,"没有安装微信,或版本太低",Toast.LENGTH_SHORT).show();
            }
        });
    }




    /**
     * The JVM initializes this holder, and so builds _INSTANCE, once, on the first getInstance
     * call.
     */
    private static class SingletonHolder {
        private static final PayTools _INSTANCE = new PayTools();
    }
}
