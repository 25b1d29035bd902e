/*
 * Pairs a text key with an integer value.
 */
package com.norribex.im.model;

/**
 * 消息免打扰时间实体
 */
public class TimeEntity {
    public String key;
    public int value;

    /**
     * Any code that renders this through toString shows only the key.
     */
    @Override
    public String toString() {
        return key;
    }
}
