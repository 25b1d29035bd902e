/*
 * Holds one comment on a moment, with author, optional reply target, text and a position.
 */
package com.norribex.im.model;

public class CommentItem {
    public String id;
    public String momentId;
    public String userCode;
    public String displayName;
    public String replyUserCode;
    public String replyDisplayName;
    public String content;
    public int postion;
}
