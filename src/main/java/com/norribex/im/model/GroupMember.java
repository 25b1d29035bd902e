package com.norribex.im.model;

/**
 * One member of a group, as loaded into the group member cache.
 */
public class GroupMember {
}
