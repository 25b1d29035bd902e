/*
 * Holds one mute duration option as a key and value, with selection and custom flags that start
 * false.
 */
package com.norribex.im.model;

public class MuteTimeItem {

    public String key;
    public String value;
    public boolean isSelect = false;
    public boolean isCustomer = false;
}
