// Stand-in for the old WeChat open SDK (payment), written for this project from its callers; not the library's code.
package com.tencent.mm.sdk.modelpay;

/** Answer to a payment request; prepayId names the order that was asked for. */
public class PayResp {
    public String prepayId;
}
