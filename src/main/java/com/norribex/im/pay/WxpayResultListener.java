/*
 * Receives a WeChat payment outcome: response, error code, cancel, or unsupported.
 */
package com.norribex.im.pay;

import com.tencent.mm.sdk.modelpay.PayResp;

public interface WxpayResultListener {
    void payResult(PayResp message);
    void onError(int errorCode);
    void onCancel();
    void notSupport();

}
