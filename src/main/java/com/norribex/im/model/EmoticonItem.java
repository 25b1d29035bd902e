/*
 * Describes one emoticon; its string fields default to empty strings rather than null.
 */
package com.norribex.im.model;

public class EmoticonItem {

    public String userCode = "";
    public String emoticon = "";
    //数据库id
    public int id;
    //表情编号，公共表情为公共标志，非公共表情为用户的唯一编号
    public String uniqueCode = "";
    public boolean isCheck = false;
    public String height = "";
    public String width = "";
    public int sort;

}
