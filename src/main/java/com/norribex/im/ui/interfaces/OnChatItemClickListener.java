package com.norribex.im.ui.interfaces;

import io.rong.imlib.model.Conversation;

/**
 * Told when a conversation row of a search result is tapped.
 */
public interface OnChatItemClickListener {
    void onChatItemClick(Conversation.ConversationType type, String targetId);
}
