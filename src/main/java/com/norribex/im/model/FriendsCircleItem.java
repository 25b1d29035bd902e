/*
 * Holds one feed post with its author, content, media URLs, timestamps, likes and comments.
 */
package com.norribex.im.model;

import java.util.List;

public class FriendsCircleItem {
    public String id;
    public String userCode;
    public String type;
    public String displayName;
    public List<String> url;
    public String createTime;
    /**
     * A long time value kept alongside the createTime string.
     */
    public long time;
    public String avatar;
    public String content;
    public int isFriend;
    public List<String> likeList;
    public List<CommentItem> commentList;
    public int liked;  // 0位点赞  1已点赞

    public List<LikeUserEntity> likeUserList;
}
