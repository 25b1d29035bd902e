/*
 * Holds an entry's id, name, description and portrait.
 */
package com.norribex.im.model

data class ConversationMessage(
    val id: String,
    val name: String,
    val description: String,
    val portrait: String,
    var subscribe: Boolean
)
