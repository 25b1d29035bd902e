package com.norribex.im.model;

/**
 * The JSON extra of a contact notification message.
 */
public class ContactNotificationMessageData {
    public String sourceUserNickname;
}
