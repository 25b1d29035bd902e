/*
 * Holds an entry's ids, text, portrait, unread count and creation time, with mutable count, flag
 * and SubMessage fields.
 */
package com.norribex.im.model

data class MyFouceseSub(
        val id: String,
        val userId: Int,
        val name: String,
        val descr: String,
        val portrait: String,
        var followUnreadMsgNum : Int,
        val createTime: String,
        var showRedPoint : Boolean = true,
        var subscriptionMsgVO: SubMessage
) {
}
