/*
 * Event carrying a conversation, an optional second conversation and an int index.
 */
package com.norribex.im.rebuildkit

import io.rong.imlib.model.Conversation

data class HistoryConversationEvent(val conversation: Conversation, val conversation1: Conversation?, val index: Int)
