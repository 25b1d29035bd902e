/*
 * Holds one subscription's profile, counters, identity fields and reply texts; only name, descr,
 * the two reply texts and subscribe can be changed in place.
 */
package com.norribex.im.model

/**
 * Every parameter has a default, so the JVM class also gets a no-argument constructor; equals and
 * hashCode include the var fields, so changing one alters hashCode.
 */
data class MySubscription(
    val id: String = "",
    val userId: String = "",
    var name: String = "",
    var descr: String = "",
    val portrait: String = "",
    val msgNum: Int = 0,
    val followNum: String = "",
    val internal: Boolean = false,
    val status: String = "", // 状态
    val updateTime: String = "", // 更新时间
    val createTime: String = "", // 创建时间
    val followUnreadMsgNum: Int = 0, // 未读关注消息数量
    val subscriptionMsgVO: String = "", // 订阅消息 VO
    val subscriptionId: String = "", // 订阅 ID
    val username: String = "", // 用户名
    val idNumber: String = "", // 身份证号
    val idFront: String = "", // 身份证正面照片
    val idBack: String = "", // 身份证背面照片
    val idHolding: String = "", // 手持身份证照片
    var followReplyMsg: String = "", // 关注回复消息
    var autoReplayMsg: String = "", // 自动回复消息
    var subscribe: Boolean = false // 是否关注
)
