package com.norribex.im.model;

/**
 * 用户个人信息
 */
public class UserInfoEntity {

    /**
     * id
     */
    public int userId;
    /**
     * userCode
     */
    public String userCode;
    /**
     * 用户昵称
     */
    public String nickname;
    /**
     * 用户签名
     */
    public String signature;
    /**
     * 头像
     */
    public String avatar;
    /**
     * 融云token
     */
    public String imToken;
    /**
     * 00001无特殊角色  00002企业租户用户  00003资源服务用户 00004企业收费用户  00005个人收费用户
     */
    public String userRole;

    /**
     * 用户名
     */
    public String username;

    /**
     * 1 显示千帆汉学2 不显示千帆汉学
     */
    public int special;

    /**
     * 购买藏课
     */
    public String collectCount;

    /**
     * 关注老师
     */
    public String concernCount;

    /**
     * 粉丝
     */
    public String fansCount;
}
