package com.norribex.im.ui.adapter.models;

import com.norribex.im.model.SinologHomeClassEntity;

/**
 * One row of the course home learning list: either a category heading (TYPE_TITLE) or one course
 * of that category (TYPE_COURSE). The view model flattens SinologHomeClassEntity into these rows.
 */
public class SinologyClassModel {
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_COURSE = 1;

    public int type;
    public String categoryId;
    public String categoryName;
    /**
     * Null for a heading row.
     */
    public SinologHomeClassEntity.CourseItem course;
}
