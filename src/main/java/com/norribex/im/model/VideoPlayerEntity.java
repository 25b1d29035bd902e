/*
 * Pairs a video path and an integer position with a playback progress.
 */
package com.norribex.im.model;

/**
 * 视频播放器实体
 */
public class VideoPlayerEntity {
    public String videoPath;
    public int postion;

    /**
     * 播放进度
     */
    public long playProgress;

}
