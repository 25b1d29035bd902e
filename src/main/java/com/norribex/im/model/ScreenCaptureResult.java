/*
 * Holds the integer outcome of a screen capture setting.
 */
package com.norribex.im.model;

public class ScreenCaptureResult {
    /**
     * 设置结果
     * 0设置成功；1好友关系不存在；-1设置失败
     */
    public int status;
}
