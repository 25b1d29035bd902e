/*
 * Holds a user code, avatar, nickname and token for one entry.
 */
package com.norribex.im.model;

/**
 * 会话列表中客服服务信息
 */
public class KeFuServiceEntity {

    public String userCode;
    public String avatar;
    public String nickname;
    //融云token
    public String token;
}
