/*
 * Turns instant-messaging message objects into short Spannable summary text, one top-level
 * function per message type. Each function reads the fields it needs, often parsing a JSON data
 * payload, and returns a SpannableString. When those fields are missing, it returns empty text or
 * a fixed bracketed label. Several functions compare a user id from the message with the current
 * user id from RongIMClient or RongIM, so the text can say 你 instead of a name. Text comes from
 * Android string resources when a Context is given, or else from fixed Chinese strings. The
 * functions keep no state of their own and can be called in any order.
 */
package com.norribex.im.rebuildkit

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan

import com.norribex.im.R
import com.norribex.im.im.message.MemberProtocetMessage
import com.norribex.im.im.message.SealGroupNotificationMessage
import com.norribex.im.message.CyAccountShareMessage
import com.norribex.im.message.CyGroupApplyMessage
import com.norribex.im.message.CyGroupAuthMessage
import com.norribex.im.message.CyGroupCommonMessage
import com.norribex.im.message.CyInvGroupMessage
import com.norribex.im.message.CySubShareImageMessage
import com.norribex.im.model.ContactNotificationMessageData
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import io.rong.calllib.RongCallCommon
import io.rong.calllib.message.CallSTerminateMessage
import io.rong.calllib.message.MultiCallEndMessage
import io.rong.contactcard.message.ContactMessage
import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.message.ContactNotificationMessage
import io.rong.message.GroupNotificationMessage
import io.rong.message.RecallNotificationMessage

import org.json.JSONException
import org.json.JSONObject

/**
 * Builds the summary for a contact notification, but only when extra is non-empty. It parses extra
 * as ContactNotificationMessageData. A JsonSyntaxException is printed and leaves data null, which
 * selects the second branch. The returns sit in finally, so they also run after a failed parse. A
 * parsed, non-empty sourceUserNickname picks the someone_agree resource for accept responses;
 * otherwise the plain agree resource is used. A request shows content.message in both branches.
 * Any other operation, or empty extra, ends with empty text.
 */
fun contactNotificationMessageProvider(content: ContactNotificationMessage, context: Context?): Spannable {
    if (!TextUtils.isEmpty(content.extra)) {
        var data: ContactNotificationMessageData? = null
        try {
            data = Gson().fromJson(content.extra, ContactNotificationMessageData::class.java)
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        } finally {
            if (data != null && !TextUtils.isEmpty(data.sourceUserNickname)) {
                when {
                    content.operation == ContactNotificationMessage.CONTACT_OPERATION_ACCEPT_RESPONSE -> {
                        var nameStr: String? = null
                        // The resource is read only when a context is given, so nameStr stays null
                        // without one.
                        if (context != null)
                            nameStr = context.getString(R.string.msg_contact_notification_someone_agree_your_request)
                        return SpannableString(nameStr)
                    }
                    content.operation == ContactNotificationMessage.CONTACT_OPERATION_REQUEST -> return SpannableString(content.message)
                }
            } else {
                when {
                    content.operation == ContactNotificationMessage.CONTACT_OPERATION_ACCEPT_RESPONSE -> {
                        var nameStr: String? = null
                        if (context != null)
                            nameStr = context.getString(R.string.msg_contact_notification_agree_your_request)
                        return SpannableString(nameStr)
                    }
                    content.operation == ContactNotificationMessage.CONTACT_OPERATION_REQUEST -> return SpannableString(content.message)
                }
            }
        }
    }
    return SpannableString("")
}

/**
 * 群通知消息.
 *
 * @param message the message
 */
@Throws(JSONException::class)
fun groupNotificationMessageProvider(message: GroupNotificationMessage, context: Context?): Spannable {
    // Dispatches on the operation string, and most branches parse message.data as JSON. Transfer,
    // SetManager, RemoveManager, Add, Quit and Rename catch JSONException and fall through to
    // empty text. Kicked parses outside any try, so a malformed payload throws to the caller, as
    // the @Throws annotation declares.
    val oprationStr = message.operation
    if (!TextUtils.isEmpty(oprationStr)) {
        if (message.operation == "Transfer") {
            val data = message.data
            if (!TextUtils.isEmpty(data)) {
                try {
                    val jsonObject = JSONObject(data)
                    val displayNames = jsonObject.getJSONArray("targetUserDisplayNames")
                    // Joins the display names with commas and then drops the trailing comma. For
                    // ["A","B"], the loop gives "A,B," and deleteCharAt leaves "A,B", which fills
                    // the resource's format argument.
                    val ids = StringBuffer()
                    val count = displayNames.length()
                    for (i in 0 until count) {
                        ids.append(displayNames.get(i))
                        ids.append(",")
                    }

                    ids.deleteCharAt(ids.length - 1)
                    var message: String? = null
                    // Resources are read only when context is non-null; without one, message stays
                    // null.
                    context?.run {
                        message = resources?.getString(R.string.seal_group_action_transfer_group_owner, ids.toString())
                    }
                    return SpannableString(message)

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        } else if (message.operation == "SetManager") {
            val data = message.data
            if (!TextUtils.isEmpty(data)) {
                try {
                    val jsonObject = JSONObject(data)
                    // Same comma join as the Transfer branch, formatted into the set-manager
                    // resource.
                    val displayNames = jsonObject.getJSONArray("targetUserDisplayNames")
                    val ids = StringBuffer()
                    val count = displayNames.length()
                    for (i in 0 until count) {
                        ids.append(displayNames.get(i))
                        ids.append(",")
                    }

                    ids.deleteCharAt(ids.length - 1)
                    var message: String? = null
                    context?.run {
                        message = resources?.getString(R.string.seal_group_action_set_manager, ids.toString())
                    }

                    return SpannableString(message)

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        } else if (message.operation == "RemoveManager") {
            val data = message.data
            if (!TextUtils.isEmpty(data)) {
                try {
                    val jsonObject = JSONObject(data)
                    // Same comma join again, formatted into the remove-manager resource.
                    val displayNames = jsonObject.getJSONArray("targetUserDisplayNames")
                    val ids = StringBuffer()
                    val count = displayNames.length()
                    for (i in 0 until count) {
                        ids.append(displayNames.get(i))
                        ids.append(",")
                    }
                    ids.deleteCharAt(ids.length - 1)

                    var message: String? = null
                    context?.run {
                        message = resources?.getString(R.string.seal_group_action_remove_manager, ids.toString())
                    }
                    return SpannableString(message)

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        } else if (message.operation == "openMemberProtection") {
            // The member-protection toggles read no payload; only the resource text is shown.
            var openProtectionStr: String? = null
            context?.run {
                openProtectionStr = resources?.getString(R.string.seal_group_member_protection_open)
            }
            return SpannableString(openProtectionStr)
        } else if (message.operation == "closeMemberProtection") {
            var closeProtectionStr: String? = null
            context?.run {
                closeProtectionStr = resources?.getString(R.string.seal_group_member_protection_close)
            }
            return SpannableString(closeProtectionStr)
        } else if (message.operation == "Create") {
            // Only the operator whose id equals the current user's id sees the created-group line;
            // every other member sees the invited line.
            val operatorUserId = message.operatorUserId
            val currentUserId = RongIMClient.getInstance().currentUserId
            if (operatorUserId.equals(currentUserId)) {
                return SpannableString("你创建了群聊, 开始聊天吧！")
            } else {
                return SpannableString("你被邀请进了群聊, 开始聊天吧！")
            }

        } else if (message.operation == "Add") {
            val data = message.data
            if (!TextUtils.isEmpty(data)) {
                try {
                    val jsonObj = JSONObject(data)
                    val operatorName = jsonObj.getString("operatorNickname")
                    // Target names are concatenated with no separator, so ["A","B"] becomes "AB"
                    // between the operator name and the fixed suffix.
                    val targetNames = jsonObj.getJSONArray("targetUserDisplayNames")
                    val count = targetNames.length()
                    var targetName = ""
                    for (i in 0 until count) {
                        targetName += targetNames.get(i)
                    }

                    return SpannableString("$operatorName 邀请 $targetName 加入群聊！")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        } else if (message.operation == "Quit") {
            val data = message.data
            if (!TextUtils.isEmpty(data)) {
                try {
                    val jsonObject = JSONObject(data)
                    // Only operatorNickname is read, because the quitting user is the operator.
                    val nickName = jsonObject.getString("operatorNickname")
                    return SpannableString(nickName + "退出了群组")

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        } else if (message.operation == "Rename") {
            val data = message.data
            if (!TextUtils.isEmpty(data)) {
                try {
                    val jsonObject = JSONObject(data)
                    // targetGroupName is read before the branch so both texts use it;
                    // operatorNickname is looked up only when someone else renamed the group.
                    val targetGroupName = jsonObject.getString("targetGroupName")
                    val operatorUserId = message.operatorUserId
                    val currentUserId = RongIMClient.getInstance().currentUserId
                    if (operatorUserId.equals(currentUserId)) {
                        return SpannableString("你修改群名称为" + targetGroupName)
                    } else {

                        val nickName = jsonObject.getString("operatorNickname")
                        return SpannableString("$nickName" + "修改群名称为" + targetGroupName)
                    }


                } catch (e: JSONException) {
                }

            }
        } else if (oprationStr == "Kicked") {
            val data = message.data
            if (!TextUtils.isEmpty(data)) {
                // These JSON reads are not wrapped in try, so a missing key or bad JSON raises
                // JSONException out of the function.
                val jsonObj = JSONObject(data)
                val targetIds = jsonObj.getJSONArray("targetUserIds")
                val targetNames = jsonObj.getJSONArray("targetUserDisplayNames")
                val operatorName = jsonObj.getString("operatorNickname")
                val operatorId = message.operatorUserId
                val currentId = RongIMClient.getInstance().currentUserId
                val tmp = if (operatorId == currentId) { // 你将 某人 移出群组
                    "你将 "
                } else {
                    "$operatorName" + "将 "
                }

                val sbd = StringBuilder(tmp)

                val count = targetNames.length()
                // Names are appended with no separator between the prefix and " 移出群组". For
                // example, the operator Bob with targets ["A","C"] gives "Bob将 AC 移出群组".
                for (i in 0 until count) {
                    sbd.append(targetNames.get(i))
                }
                sbd.append(" 移出群组")
                return SpannableString(sbd.toString())
            }
        }
    }
    // Reached for empty or unmatched operations, and for branches whose data is empty or fails to
    // parse.
    return SpannableString("")
}

/**
 * 群消息的展示.
 *
 * @param cyGroupApplyMessage the cy group apply message
 * @return the spannable
 */
fun cyGroupApplyMessageItemProvider(cyGroupApplyMessage: CyGroupApplyMessage): Spannable {
    // Prefixes the content with the fixed tag "[1条邀请确认]" and colors characters 0 to 8, which cover
    // exactly that 8-character tag. If the tag text changes, the end index must change with it.
    // SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at the start take the color, but not text
    // inserted at the end.
    return if (cyGroupApplyMessage.content != null) {
        val bodySpan = ForegroundColorSpan(Color.parseColor("#F14747"))
        val contentStr = "[1条邀请确认]".plus(cyGroupApplyMessage.content)
        val content = SpannableString(contentStr)
        content.setSpan(bodySpan, 0, 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        content
    } else {
        SpannableString("")
    }
}

/**
 * 群消息的展示.
 *
 * @param cyGroupAuthMessage the cy group auth message
 * @return the spannable
 */
fun cyGroupAuthMessageItemProvide(cyGroupAuthMessage: CyGroupAuthMessage): Spannable {
    // Shows content unchanged, or empty text when it is null.
    return if (cyGroupAuthMessage.content != null) {
        val contentStr = cyGroupAuthMessage.content
        val content = SpannableString(contentStr)
        content
    } else {
        SpannableString("")
    }
}

/**
 * 群消息的展示.
 *
 * @param cyInvGroupMessage the cy inv group message
 * @return the spannable
 */
fun cyInvGroupMessageItemProvide(cyInvGroupMessage: CyInvGroupMessage): Spannable {
    // Builds the join-by-QR-code line in order: the invitee's nickname, then 你 when the current
    // user is the inviter, else the inviter's nickname, then the fixed suffix.
    val strBuf = StringBuilder()
    strBuf.append(cyInvGroupMessage.beInvitedUserNickname)//添加昵称
    strBuf.append("通过扫描")
    if (cyInvGroupMessage.invitorId == RongIM.getInstance().currentUserId) {
        strBuf.append("你")
    } else {
        strBuf.append(cyInvGroupMessage.nickname)
    }
    strBuf.append("分享的二维码加入群聊")

    // beInvitedUserIds is compared as one string with the current user id. On a match, the fixed
    // invited line replaces the text built above.
    if (cyInvGroupMessage.beInvitedUserIds != null && cyInvGroupMessage.beInvitedUserIds == RongIM.getInstance().currentUserId) {
        return SpannableString(StringBuilder("你被邀请进了群聊,开始聊天吧！").toString())
    }

    return SpannableString(strBuf.toString())
}

/**
 * 群通用消息体(禁言和解禁的展示).
 *
 * @param cyGroupCommonMessage the cy group common message
 * @return the spannable
 */
fun cyGroupCommonMessageProvide(cyGroupCommonMessage: CyGroupCommonMessage): Spannable {

    // MUTE_USER and UN_MUTE_USER go to helpers that parse data, and MUTE_GROUP shows the raw
    // message text. Any exception is swallowed and yields empty text, as does any other operation.
    try {
        when (cyGroupCommonMessage.operation) {
            "MUTE_USER" -> {
                val muteUser = muteUser(cyGroupCommonMessage)
                return SpannableString(muteUser)
            }
            "UN_MUTE_USER" -> {
                val unMuteUser = unMuteUser(cyGroupCommonMessage)
                return SpannableString(unMuteUser)
            }
            "MUTE_GROUP" -> {
                val message = cyGroupCommonMessage.message
                return SpannableString(message)
            }
        }
    } catch (e: Exception) {
    }
    return SpannableString("")
}

/**
 * Mute user string.
 *
 * @param cyGroupCommonMessage the cy group common message
 */
private fun muteUser(cyGroupCommonMessage: CyGroupCommonMessage): String {
    // Builds the target names, then 已被, then the operator, then message. Each target id equal to
    // the current user becomes 你. The other names are taken by the same index from targetUserNames
    // and appended with no separator. For example, ids [me, u2] with names [x, Bob] and operator
    // Ann give "你Bob已被Ann" followed by message.
    val messageShow = StringBuffer()
    try {
        val jsonObj = JSONObject(cyGroupCommonMessage.data)
        val targetIds = jsonObj.getJSONArray("targetUserIds")//被禁言人员
        val targetNames = jsonObj.getJSONArray("targetUserNames")//被禁言人员的昵称
        // The loop length comes from targetIds, so targetUserNames must be at least as long. A
        // shorter names array raises JSONException from get, and the result is then empty.
        val count = targetIds.length()
        for (i in 0 until count) {
            if (targetIds.get(i) == RongIM.getInstance().currentUserId) {
                messageShow.append("你")
            } else {
                messageShow.append(targetNames.get(i))
            }
        }

        messageShow.append("已被")
        // The operator is named 你 when sourceUserId is the current user; otherwise
        // sourceUserNickname is used.
        if (cyGroupCommonMessage.sourceUserId == RongIM.getInstance().currentUserId) {
            messageShow.append("你")
        } else {
            messageShow.append(cyGroupCommonMessage.sourceUserNickname)
        }

        messageShow.append(cyGroupCommonMessage.message)
        return messageShow.toString()
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    // Returned when data is not valid JSON or lacks either array.
    return ""
}

/**
 * 解除禁言
 *
 * @param cyGroupCommonMessage the cy group common message
 */
private fun unMuteUser(cyGroupCommonMessage: CyGroupCommonMessage): String {
    // Uses the same target-name loop as muteUser, but the operator is not named, so the text is
    // the names, then 已被, then message.
    val messageShow = StringBuffer()
    try {
        val jsonObj = JSONObject(cyGroupCommonMessage.data)
        val targetIds = jsonObj.getJSONArray("targetUserIds")
        val targetNames = jsonObj.getJSONArray("targetUserNames")
        val count = targetIds.length()
        for (i in 0 until count) {
            if (targetIds.get(i) == RongIM.getInstance().currentUserId) {
                messageShow.append("你")
            } else {
                messageShow.append(targetNames.get(i))
            }
        }

        messageShow.append("已被").append(cyGroupCommonMessage.message)
        return messageShow.toString()
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    return ""
}

/**
 * Fixed label; no message fields are read.
 */
fun shareMessageItemProvide(): Spannable {
    return SpannableString("分享了一条消息")
}

fun cyExpressionMessageProvide(): Spannable {
    return SpannableString("[动画表情]")
}

/**
 * Passes the message's own text through unchanged.
 */
fun memberProtocetMessageProvide(memberProtocetMessage: MemberProtocetMessage): Spannable {
    return SpannableString(memberProtocetMessage.message)
}

/**
 * Passes the message's own text through unchanged.
 */
fun sealGroupNotificationMessageProvide(sealGroupNotificationMessage: SealGroupNotificationMessage): Spannable {
    return SpannableString(sealGroupNotificationMessage.message)
}

/**
 * 提供撤回消息.
 */
fun recallNotificationMessageProvide(recallNotificationMessage: RecallNotificationMessage,
                                     conversation: Conversation,
                                     context: Context?): SpannableString {
    // Operator-is-current-user gives the fixed you-recalled text. Otherwise, group conversations
    // look up the member by operatorId within the group's targetId. Every other conversation type
    // looks up the user by the conversation's targetId. In both cases, userName is followed by the
    // recalled suffix.
    var content = ""
    if (recallNotificationMessage.operatorId.equals(RongIMClient.getInstance().currentUserId)) {
        content = "你撤回了一条消息"
    } else if (conversation.conversationType == Conversation.ConversationType.GROUP) {
        val groupMemberInfo = DGroupUserInfoCrash.instance(context).getGroupMemberInfo(recallNotificationMessage.operatorId, conversation.targetId)
        content = groupMemberInfo.userName + " 撤回了一条消息"
    } else {
        val ownerInfo = DUserInfoCrash.instance(context).getUserInfo(conversation.targetId)
        content = ownerInfo.userName + " 撤回了一条消息"
    }
    return SpannableString(content)
}

fun multiCallMessageProvider(message: MultiCallEndMessage): SpannableString {
    // Two checks choose the text. A NO_RESPONSE reason gives the unanswered text, and any other
    // reason gives the ended text; each is split by audio or video. A media type that is neither
    // AUDIO nor VIDEO leaves content empty.
    var content = ""
    if (message.reason === RongCallCommon.CallDisconnectedReason.NO_RESPONSE) {
        if (message.mediaType === RongIMClient.MediaType.AUDIO) {
            content = "语音聊天未接听"
        } else if (message.mediaType === RongIMClient.MediaType.VIDEO) {
            content = "视频聊天未接听"
        }
    } else {
        if (message.mediaType === RongIMClient.MediaType.AUDIO) {
            content = "语音聊天已经结束"
        } else if (message.mediaType === RongIMClient.MediaType.VIDEO) {
            content = "视频聊天已经结束"
        }
    }

    return SpannableString(content)
}

fun callEndMessageItemProvider(data: CallSTerminateMessage): SpannableString {

    // A null mediaType gives empty text. AUDIO gives the voice label, and any other non-null type
    // gives the video label.
    when {
        data.mediaType != null -> {
            return when (data.mediaType) {
                RongCallCommon.CallMediaType.AUDIO -> SpannableString("[语音聊天]")
                else -> SpannableString("[视频聊天]")
            }
        }
        else -> return SpannableString("")
    }
}

fun contactMessageItemProvider(contactMessage: ContactMessage, context: Context?): SpannableString {
    // This path needs both the sender id and the sender name. If the current user sent the card,
    // the to-others resource is formatted with only the card's name. Otherwise, the to-me resource
    // is formatted with the sender name, then the card name. A null context leaves the label null,
    // which triggers the explicit NullPointerException.
    if (!TextUtils.isEmpty(contactMessage.sendUserId) && !TextUtils.isEmpty(contactMessage.sendUserName)) {
        if (contactMessage.sendUserId == RongIM.getInstance().currentUserId) {
            var corLabel: String? = null
            if (context != null)
                corLabel = context.resources?.getString(R.string.rc_recommend_clause_to_others)

            if (corLabel == null)
                throw NullPointerException()
            // The resource's format placeholders take the arguments in the order passed here.
            corLabel = java.lang.String.format(corLabel, contactMessage.name)
            return SpannableString(corLabel)
        } else {
            var corLabel: String? = null

            if (context != null)
                corLabel = context.resources?.getString(R.string.rc_recommend_clause_to_me)

            if (corLabel == null)
                throw NullPointerException()
            corLabel = java.lang.String.format(corLabel, contactMessage.sendUserName, contactMessage.name)
            return SpannableString(corLabel)
        }
    }

    // Fallback when the sender id or name is empty: the contact plugin label wrapped in brackets.
    var corLabel = "["
    corLabel += context?.resources?.getString(R.string.rc_plugins_contact)

    corLabel += "]"
    return SpannableString(corLabel)
}

/**
 * Fixed label; no location fields are read.
 */
fun locationMessageItemProvider(): SpannableString {
    return SpannableString("[位置]")
}

fun cyAccountShareMessage(cyAccountShareMessage: CyAccountShareMessage): SpannableString {
    return SpannableString("[订阅号名片]")
}

fun cySubShareImageMessage(cySubShareImageMessage: CySubShareImageMessage): SpannableString {
    // The type selects the article, audio, image or video label. Any other type, including null,
    // falls through to the text label below.
    when (cySubShareImageMessage.type) {
        "ARTICLE" -> return SpannableString("[订阅号文章]")
        "AUDIO" -> return SpannableString("[订阅号音频]")
        "IMAGE" -> return SpannableString("[订阅号图片]")
        "VIDEO" -> return SpannableString("[订阅号视频]")
    }

    return SpannableString("[订阅号文字]")
}
