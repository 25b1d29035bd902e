package com.norribex.im.model;

/**
 * 群禁言设置/取消
 */
public class UserMuteRequest {
    /**
     * 群组编码
     */
    public String groupId;
    /**
     * 用户编码
     */
    public String userId;
    /**
     * 公见禁言时长，可选值：-1，1分钟，5分钟，10分钟，30分钟，1小时，2小时，4小时，6小时，8小时，12小时，1天，2天，1周；注-1：永久禁言
     */
    public String minutes;
}
