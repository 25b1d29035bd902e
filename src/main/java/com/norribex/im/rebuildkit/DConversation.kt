/*
 * Pairs a Conversation with the mutable atYous flag; equality compares both fields.
 */
package com.norribex.im.rebuildkit

import io.rong.imlib.model.Conversation

data class DConversation(var atYous: Boolean, val conversation: Conversation)
