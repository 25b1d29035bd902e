/*
 * Names a group and a user by their id strings.
 */
package com.norribex.im.model;

public class StopMuteRequest {
    public String groupId;
    public String userId;
}
