/*
 * Groups a user's name, avatar and receiver id with that user's subscription messages.
 */
package com.norribex.im.model

data class SubscriptionConversationMessage(
    val userId: String, val nickName: String, val avatar: String,
    val receiverId: String,
    val subscriptionMsgs: MutableList<SubMessage>
)
