package com.norribex.im.model;

/**
 * One member of a group, as loaded into the group member cache.
 */
public class GroupMember {
    private String groupId;
    private String userId;
    private String userName;

    public String getGroupId() {
        return groupId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
