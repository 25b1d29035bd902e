/*
 * Holds, for one conversation, the list of users currently typing, each with a voice or text type,
 * user id and send time.
 */
package com.norribex.im.model;

import io.rong.imlib.model.Conversation;

import java.util.List;

public class TypingInfo {
    public Conversation.ConversationType conversationType;
    public String targetId;
    public List<TypingInfo.Typing> typingList;

    public static class Typing {
        public enum Type {
            voice, text
        }

        public Type type;
        public String userId;
        public long sendTime;
    }
}
