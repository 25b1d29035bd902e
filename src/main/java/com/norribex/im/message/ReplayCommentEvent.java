/*
 * Carries two public ints, postion and prePostion, set together by the constructor.
 */
package com.norribex.im.message;

/**
 * 回复评论
 */
public class ReplayCommentEvent {
    public int postion;
    public int prePostion;

    public ReplayCommentEvent(int postion, int prePostion) {
        this.postion = postion;
        this.prePostion = prePostion;
    }
}
