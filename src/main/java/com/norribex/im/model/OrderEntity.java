/*
 * Holds an order with payment type, ids, item details, teacher, time, both prices and the order
 * state. Every field is a string, so amounts and statuses need parsing before arithmetic or
 * comparison.
 */
package com.norribex.im.model;

public class OrderEntity {

    /**
     * 支付方式
     */
    public String payType;
    /**
     * 支付编号
     */
    public String orderId;
    /**
     * 支付标题
     */
    public String itemName;
    /**
     * 支付状态
     */
    public String itemStatus;
    /**
     * 封面
     */
    public String itemCover;
    /**
     * 老师
     */
    public String teacherName;
    /**
     * 支付时间
     */
    public String orderDownTime;
    /**
     * 订单标号
     */
    public String orderCode;
    /**
     * 实际支付
     */
    public String orderTruePrice;
    /**
     * 支付金额
     */
    public String orderPrice;
    /**
     * 订单状态
     */
    public String orderState;
}
