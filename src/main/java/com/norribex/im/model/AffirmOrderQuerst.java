/*
 * Groups a payment type, the ordered products and the actual order price as text.
 */
package com.norribex.im.model;

import java.util.List;

public class AffirmOrderQuerst {

    /**
     * 支付方式
     */
    public String payType;

    /**
     * 订单商品
     */
    public List<Product> orderItems;

    /**
     * 订单实际价格
     */
    public String orderTruePrice;
}
