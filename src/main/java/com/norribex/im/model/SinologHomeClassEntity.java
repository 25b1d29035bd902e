/*
 * Holds one course category with its id, name and a list of recommended courses.
 */
package com.norribex.im.model;

import java.util.List;

/**
 * 汉学功能课程
 */
public class SinologHomeClassEntity {
    /**
     * 汉学分类课程Id
     */
    public String categoryId;
    /**
     * 汉学分类名称
     */
    public String categoryName;

    /**
     * 推荐课程
     */
    public List<CourseItem> courseList;

    /**
     * An inner rather than static class, so direct construction needs an enclosing instance, as in
     * outer.new CourseItem().
     */
    public class CourseItem {

        /**
         * 课程编码
         */
        public String courseId;

        /**
         * 课程标题
         */
        public String courseTitle;

        /**
         * 课程封面
         */
        public String courseCover;

        /**
         * 课程老师
         */
        public String teacherName;

        /**
         * 课程价格
         */
        public String price;

        /**
         * 是否免费 0否 1是
         */
        public int isFree;
    }
}
