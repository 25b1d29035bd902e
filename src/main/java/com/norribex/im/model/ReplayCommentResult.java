/*
 * Holds a reply on a moment, with the replier, the replied-to user, the text and a position.
 */
package com.norribex.im.model;

public class ReplayCommentResult {
    public String userCode;
    public String momentId;
    public int id;
    public String content;
    public String replyId;
    public String replyUserCode;
    public String replyDisplayName;
    public int postion;
}
