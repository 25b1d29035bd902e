/*
 * Holds a recommended course's id, title, teacher, price, cover and status as strings, with isFree
 * as an integer flag.
 */
package com.norribex.im.model;

public class RecommendCourseEntity {

    /**
     * 商品编号
     */
    public String courseId;

    /**
     * 商品名称
     */
    public String courseTitle;

    /**
     * 老师名字
     */
    public String teacherName;

    /**
     * 价格
     */
    public String price;

    /**
     * 封面
     */
    public String courseCover;
    /**
     * 课程状态（未购买-购买，已购买-学习）
     */
    public String status;
    /**
     * 是否免费
     */
    public int isFree;
}
