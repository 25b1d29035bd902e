/*
 * Pairs a course id with a quantity, keeping the quantity as text.
 */
package com.norribex.im.model;

public class Product {

    /**
     * 订单商品课程的编号
     */
    public String courseId;

    /**
     * 数量(大于0)
     */
    public String courseNum;
}
