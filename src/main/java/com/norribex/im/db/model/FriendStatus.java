/*
 * Maps each friendship state to an int code. getStatus turns a stored or received code back into a
 * state, and any unknown code becomes NONE.
 */
package com.norribex.im.db.model;

/**
 * 好友状态
 */
public enum  FriendStatus {
    /**
     * 发出请求
     */
    SEND_REQUEST(10),
    /**
     * 收到请求
     */
    RECEIVE_REQUEST(11),
    /**
     * 忽略请求
     */
    IGNORE_REQUEST(21),
    /**
     * 是好友
     */
    IS_FRIEND(20),
    /**
     * 删除好友
     */
    DELETE_FRIEND(30),
    /**
     * 在黑名单中
     */
    IN_BLACK_LIST(31),
    /**
     * 没有做过任何操作
     */
    NONE(0);
    /**
     * Set once by the constructor for each constant. The codes are distinct, so each code picks
     * out exactly one constant.
     */
    int statusCode;

    FriendStatus(int statusCode) {
        this.statusCode = statusCode;
    }


    /**
     * 通过状态码查询状态
     *
     * @param statusCode 状态码
     * @return 状态
     */
    public static FriendStatus getStatus(int statusCode) {
        // Scans the constants in declaration order and returns the first match. For example, 21
        // gives IGNORE_REQUEST and 99 falls through to NONE, as does 0, so the two cannot be told
        // apart afterwards.
        for (FriendStatus status : FriendStatus.values()) {
            if (status.statusCode == statusCode) {
                return status;
            }
        }
        return NONE;
    }

    /**
     * 获得状态码
     */
    public int getStatusCode() {
        return statusCode;
    }
}
