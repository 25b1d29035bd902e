package com.norribex.im.common;

/**
 * Log tags shared across the app.
 */
public class LogTag {
    public static final String IM = "IM";
}
