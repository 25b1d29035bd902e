/*
 * Pairs a conversation type from the messaging library with a target id.
 */
package com.norribex.im.model;

import io.rong.imlib.model.Conversation;

public class ConversationRecord {
    public Conversation.ConversationType conversationType;
    public String targetId;
}
