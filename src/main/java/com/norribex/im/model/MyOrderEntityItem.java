/*
 * Holds one order row: id and code, item name, cover, teacher, status, listed and actual price,
 * and order time, all as strings.
 */
package com.norribex.im.model;

public class MyOrderEntityItem {
    /**
     * 订单编号
     */
    public String orderId;

    /**
     * 订单名称
     */
    public String itemName;

    /**
     * 订单金额
     */
    public String orderPrice;

    /**
     * 订单实际支付价格
     */
    public String orderTruePrice;

    /**
     * 订单状态
     */
    public String itemStatus;

    public String itemCover;

    /**
     * 老师名字
     */
    public String teacherName;

    public String orderDownTime;
    /**
     * 订单编号
     */
    public String orderCode;
}
