/*
 * Holds the payment type, order id and code, and payment parameters as strings.
 */
package com.norribex.im.model;

public class PayEntity {

    /**
     * 支付方式
     */
    public String payType;
    /**
     * 订单编号
     */
    public String orderId;

    /**
     * 支付参数
     */
    public String orderPayParam;

    /**
     * 订单标号
     */
    public String orderCode;
}
