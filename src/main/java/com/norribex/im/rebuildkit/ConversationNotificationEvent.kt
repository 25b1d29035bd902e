package com.norribex.im.rebuildkit

import io.rong.imlib.model.Conversation

/**
 * 会话免打扰事件实体
 * @property targerId 会话id
 * @property conversationType 会话类型
 * @property status 会话免打扰状态
 */
data class ConversationNotificationEvent(
    val targerId: String,
    val conversationType: Conversation.ConversationType,
    val status: Conversation.ConversationNotificationStatus?
)
