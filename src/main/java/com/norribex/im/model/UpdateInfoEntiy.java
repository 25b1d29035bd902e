/*
 * Holds nickname, avatar, big avatar, gender and registration step, all strings.
 */
package com.norribex.im.model;

/**
 * 用户个人信息更新
 */
public class UpdateInfoEntiy {
    public String nickname;
    public String avatar;
    public String registerStep;
    public String gender;
    public String bigAvatar;
}
