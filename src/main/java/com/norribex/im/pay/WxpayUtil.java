package com.norribex.im.pay;

import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Starts a WeChat payment. This build bundles no WeChat open SDK, so a request cannot reach
 * WeChat and is never paid: a readable request is answered as WeChat answers a payment that did
 * not go through (payResult with errCode -1 for its prepayid), an unreadable one with onError.
 */
public class WxpayUtil {

    public static final int ERROR_BAD_REQUEST = -1;

    public static void weixinPay(WechatOderInfo request, WxpayResultListener listener) {
        if (request == null || request.prepayid == null) {
            listener.onError(ERROR_BAD_REQUEST);
            return;
        }
        PayResp unpaid = new PayResp();
        unpaid.errCode = -1;
        unpaid.prepayId = request.prepayid;
        listener.payResult(unpaid);
    }
}
