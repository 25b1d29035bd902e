/*
 * Plain subscription record with every field required; equality is by reference, not by value.
 */
package com.norribex.im.model

/**
 * followNum is an Int here, not a String.
 */
class SelectSub(
    val id: String,
    val userId: String,
    val name: String,
    val descr: String,
    val portrait: String,
    val msgNum: Int,
    val followNum: Int,
    val internal: Boolean,
    var status: String,
    val updateTime: String,
    val createTime: String,
    val followUnreadMsgNum: Int,
    var subscribe: Boolean
)
