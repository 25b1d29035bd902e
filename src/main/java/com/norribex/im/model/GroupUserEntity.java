/*
 * Holds a new member's id, nickname, phone, avatar URI, gender, deleted flag and timestamp.
 */
package com.norribex.im.model;

/**
 * 加群新人信息实体
 */
public class GroupUserEntity {
    public String deleted;
    public String gender;
    public String id;
    public String nickname;
    public String phone;
    public String portraitUri;
    public long timestamp;
}
