/*
 * Holds the user code and display name of one liker.
 */
package com.norribex.im.model;

//朋友圈点赞人员列表实体
public class LikeUserEntity {
    public String userCode;
    public String displayName;
}
