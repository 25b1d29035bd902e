/*
 * Holds a numeric user role and an invite code.
 */
package com.norribex.im.model;

public class ExpandEntity {
    /**
     * 用户角色
     */
    public int userRole;
    /**
     * 邀请码
     */
    public String inviteCode;
}
