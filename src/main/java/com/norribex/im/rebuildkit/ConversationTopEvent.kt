package com.norribex.im.rebuildkit

import io.rong.imlib.model.Conversation

/**
 * 会话置顶事件
 * @property targerId 会话id
 * @property conversationType 会话类型
 * @property isTop 会话置顶状态
 */
data class ConversationTopEvent(
    val targerId: String,
    val isTop: Boolean,
    val conversationType: Conversation.ConversationType
)
