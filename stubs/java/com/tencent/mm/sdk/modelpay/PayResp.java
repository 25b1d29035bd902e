// Stand-in for the old WeChat open SDK (payment), written for this project from its callers; not the library's code.
package com.tencent.mm.sdk.modelpay;

/** Answer to a payment request; prepayId names the order that was asked for, errCode tells how it ended. */
public class PayResp {
    /** 0 paid, -1 not paid (an error), -2 cancelled by the user. */
    public int errCode;
    public String prepayId;
}
