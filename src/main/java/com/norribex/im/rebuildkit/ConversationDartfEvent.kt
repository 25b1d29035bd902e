/*
 * Holds a target id, a text value and a conversation type; equality compares all three.
 */
package com.norribex.im.rebuildkit

import io.rong.imlib.model.Conversation

data class ConversationDartfEvent(
    val targerId: String, val dartf: String,
    val conversationType: Conversation.ConversationType
)
