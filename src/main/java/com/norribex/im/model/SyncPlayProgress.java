/*
 * Pairs an integer position with a long progress value.
 */
package com.norribex.im.model;

/**
 * 同步播放进度
 */
public class SyncPlayProgress {
    public int postion;
    public long progress;
}
