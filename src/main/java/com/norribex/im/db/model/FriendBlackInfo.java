package com.norribex.im.db.model;

/**
 * One entry of the friend blacklist returned by the server (UserService.getFriendBlackList). No
 * field of it is read in the app yet.
 */
public class FriendBlackInfo {
}
