/*
 * Holds what a login returns: access and refresh tokens, the registration step reached, username,
 * messaging token, nickname, avatar and role.
 */
package com.norribex.im.model;

public class LoginEntity {
    /**
     * accessToken
     */
    public String accessToken;

    /**
     * refreshToken
     */
    public String refreshToken;
    /**
     * 到达步骤
     */
    public int registerStep;
    /**
     * 登录用户名
     */
    public String username;
    /**
     * 用户融云token
     */
    public String imToken;
    /**
     * 用户昵称
     */
    public String nickname;
    /**
     * 用户头像
     */
    public String avatar;
    /**
     * 用户角色
     */
    public int userRole;
}
