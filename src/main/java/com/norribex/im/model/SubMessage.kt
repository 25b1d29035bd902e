/*
 * Holds one subscription message: sender, receiver, string timestamps, raw and parsed content, and
 * display names.
 */
package com.norribex.im.model

import java.io.Serializable

/**
 * Every property has a default, so a no-argument constructor exists; Java serialization also needs
 * SubContent to be Serializable.
 */
data class SubMessage(
    var id: String = "",
    var senderId: String = "",
    val receiverId: String = "",
    val receiverNum: String = "",
    var conversationType: String = "",
    var updateTime: String = "",
    var createTime: String = "",
    var contentObj: SubContent = SubContent(),
     val status: String = "",
     val content: String = "",
    val nickname: String = "",
    var avatar: String = "",
    var name: String = "",
    var portrait: String = ""
): Serializable
