/*
 * Callback that receives a payment result as a single string.
 */
package com.norribex.im.pay;

public interface AlipayResultListener {

    void payResult(String result);

}
