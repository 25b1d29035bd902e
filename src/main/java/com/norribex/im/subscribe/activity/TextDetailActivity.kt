/*
 * Shows one subscription post that arrives as a serialized SubMessage under the "CONTENT_DATA"
 * extra: the publisher name, the time formatted to the minute, and the body text. subMessage is
 * read once in onCreate and then shared by both click handlers. Tapping the publisher name opens
 * SubscriptionDetailActivity with the sender id. The title bar's share control wraps the post in a
 * CySubShareImageMessage inside a group-type Message and starts ForwardActivity with it. If the
 * extra is absent, the views keep their layout text and both actions pass null fields.
 */
package com.norribex.im.subscribe.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.norribex.im.R
import com.norribex.im.message.CySubShareImageMessage
import com.norribex.im.model.SubMessage
import com.norribex.im.ui.activity.ForwardActivity
import com.norribex.im.ui.activity.TitleBaseActivity
import com.norribex.im.utils.DateUtil
import com.google.gson.Gson
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

class TextDetailActivity : TitleBaseActivity() {
    private var subMessage: SubMessage? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text_detail)
        // The nullable cast turns a missing extra into null rather than an exception, so every
        // later use goes through safe calls.
        subMessage = intent.getSerializableExtra("CONTENT_DATA") as SubMessage?
        initTitleBar()
        subMessage?.let {
            findViewById<TextView>(R.id.tvPublishName).text = it.name
            findViewById<TextView>(R.id.tvPublishTime).text = DateUtil.getDateTimeToMinute(it.createTime)
            // The body is set only when it is non-null and non-empty, so an empty post leaves the
            // layout's own text in tvPublishContent.
            if (it.contentObj?.content?.isNotEmpty() == true) {
                findViewById<TextView>(R.id.tvPublishContent).text = it.contentObj?.content
            }
        }

        findViewById<TextView>(R.id.tvPublishName).setOnClickListener {
            val event = Intent(this, SubscriptionDetailActivity::class.java)
            // This is the publisher's id, not the post id; it is null when no SubMessage was
            // passed.
            event.putExtra("ID", subMessage?.senderId)
            startActivity(event)
        }
    }

    private fun initTitleBar(){
        titleBar.setBackgroundColor(ContextCompat.getColor(this@TextDetailActivity, R.color.white))
        titleBar.setTitle("详情")
        titleBar.llShare.setOnClickListener {
            toShare()
        }
    }

    /**
     * Copies the post's fields into the share payload, wraps it as the content of a Message, and
     * passes it as a one-element parcelable list to ForwardActivity.
     */
    private fun toShare() {
        val message = CySubShareImageMessage()
        message.subId = subMessage?.id
        message.subName = subMessage?.name
        message.subPortrait = subMessage?.portrait
        message.name = subMessage?.contentObj?.name
        message.description = subMessage?.contentObj?.duration
        message.content = subMessage?.contentObj?.content
        message.type = subMessage?.contentObj?.type
        message.fileUrl = subMessage?.contentObj?.fileUrl
        message.description = subMessage?.contentObj?.descr
        message.time = subMessage?.createTime
        // extra carries the whole SubMessage as JSON, so fields that are not copied individually
        // above still travel with the share.
        message.extra = Gson().toJson(subMessage)

        val messageShard = Message.obtain("", Conversation.ConversationType.GROUP, message)
        messageShard.content = message
        val forward =
            Intent(this@TextDetailActivity, ForwardActivity::class.java)
        val forwardList = java.util.ArrayList<Message>()
        forwardList.add(messageShard)
        forward.putParcelableArrayListExtra("forward_message_list", forwardList)
        startActivity(forward)
    }
}
