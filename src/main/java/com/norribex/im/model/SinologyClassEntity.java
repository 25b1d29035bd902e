/*
 * Holds an icon, name and id for one entry, all strings.
 */
package com.norribex.im.model;

public class SinologyClassEntity {

    /**
     * 汉学功能icon
     */
    public String icon;

    /**
     * 汉学功能名称
     */
    public String name;

    /**
     * 汉学功能对应id
     */
    public String id;
}
