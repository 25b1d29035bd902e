/*
 * Event carrying a conversation's target id and type, for EventBus subscribers.
 */
package com.norribex.im.rebuildkit

import io.rong.imlib.model.Conversation

data class DelConversationEvent(val targerId:String, val type: Conversation.ConversationType)
