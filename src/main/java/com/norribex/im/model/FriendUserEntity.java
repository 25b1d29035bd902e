/*
 * Holds a user's code, avatar, signature, feed cover and display name, plus shape info records.
 * All strings except userName default to empty.
 */
package com.norribex.im.model;

import com.norribex.im.db.model.FriendCircleShapeInfo;

import java.util.ArrayList;
import java.util.List;

public class FriendUserEntity {
    /**
     * 用户编码
     */
    public String userCode = "";
    /**
     * 个人头像
     */
    public String userHead = "";
    /**
     * 签名
     */
    public String userSign = "";
    /**
     * 朋友圈封面头像
     */
    public String userCover = "";
    /**
     * 朋友圈显示的名称
     */
    public String userName;

    /**
     * Starts as an empty list, so callers can add to it without a null check.
     */
    public List<FriendCircleShapeInfo> friendCircleShapeInfos = new ArrayList<>();
}
