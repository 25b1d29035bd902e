package com.norribex.im.pay;

/**
 * Starts a WeChat payment. This build bundles no WeChat open SDK, so a request cannot be handed
 * to WeChat: a readable request is answered with notSupport(), an unreadable one with onError.
 */
public class WxpayUtil {

    public static final int ERROR_BAD_REQUEST = -1;

    public static void weixinPay(WechatOderInfo request, WxpayResultListener listener) {
        if (request == null || request.prepayid == null) {
            listener.onError(ERROR_BAD_REQUEST);
            return;
        }
        listener.notSupport();
    }
}
