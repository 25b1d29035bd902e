/*
 * Pairs a member id with one of the numeric join statuses listed below.
 */
package com.norribex.im.model;

public class AddMemberResult {
    /**
     * 成员编码
     */
    public String id;
    /**
     * 加入状态
     * 0已加入，1创建群达到上限，2成员数量达到上限，3被其他用户拒绝加入，4已被其他用户邀请，需群成员确认是否加入群组
     */
    public int status;
}
