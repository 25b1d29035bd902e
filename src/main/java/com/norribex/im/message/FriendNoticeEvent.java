/*
 * Event object whose constructor copies the fields of a CyFriendMessage into public fields,
 * storing messageId as id.
 */
package com.norribex.im.message;

public class FriendNoticeEvent {

    public String id;
    public String action;
    public String content;
    public String momentId;
    public String displayName;
    public String replyDisplayName;
    public String userCode;

    public FriendNoticeEvent(CyFriendMessage message){
        this.id = message.messageId;
        this.action = message.action;
        this.content = message.content;
        this.momentId = message.momentId;
        this.displayName = message.displayName;
        this.replyDisplayName = message.replyDisplayName;
    }
}
