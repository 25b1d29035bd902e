/*
 * Shows a subscription article passed in the launching intent as a SubMessage. onCreate reads the
 * extras, sets up the title bar, then fills the title, publisher, time and HTML body from the
 * message. pageSource switches between preview mode, which hides the share button, and normal
 * details mode. Tapping the publisher name opens SubscriptionDetailActivity, and the share button
 * packs the message into a CySubShareImageMessage that is handed to ForwardActivity.
 */
package com.norribex.im.subscribe.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chinalwb.are.render.AreTextView
import com.norribex.im.R
import com.norribex.im.message.CySubShareImageMessage
import com.norribex.im.model.SubMessage
import com.norribex.im.ui.activity.ForwardActivity
import com.norribex.im.ui.activity.TitleBaseActivity
import com.norribex.im.utils.DateUtil
import com.google.gson.Gson
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

class ArticleDetailsActivity : TitleBaseActivity() {

    private var subMessage: SubMessage? = null
    /**
     * A non-empty value means the page was opened as a preview. initTitleBar reads it, so it must
     * be set before that call.
     */
    private var pageSource = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_article_details)
        subMessage=intent.getSerializableExtra("CONTENT_DATA") as SubMessage?

        pageSource = intent.getStringExtra("PAGE_SOURCE")!!

        // Runs after pageSource is read, because the title text and the share button's visibility
        // depend on it.
        initTitleBar()

        subMessage?.let {
            val cySubContent = it.contentObj
            val title = cySubContent?.name
            // A null contentObj and a null or empty name are treated the same way: the title view
            // is removed rather than shown blank.
            if(title.isNullOrEmpty()){
                findViewById<TextView>(R.id.tvPublishTitle).visibility=View.GONE
            }else{
                findViewById<TextView>(R.id.tvPublishTitle).text=title
            }
            findViewById<TextView>(R.id.tvPublishName).text=it.name
            findViewById<TextView>(R.id.tvPublishTime).text=DateUtil.getDateTimeToMinute(it.createTime)
            val content = cySubContent?.content
            // The body is rendered as HTML by AreTextView only when content is present. Otherwise
            // the view keeps what the layout gives it.
            if(!content.isNullOrEmpty()){
                findViewById<AreTextView>(R.id.areTextView).fromHtml(content)
            }
        }

        findViewById<TextView>(R.id.tvPublishName).setOnClickListener{
            val intent = Intent(this, SubscriptionDetailActivity::class.java)
            // The sender id tells SubscriptionDetailActivity which publisher's page to show.
            intent.putExtra("ID", subMessage?.senderId)
            startActivity(intent)
        }
    }

    private fun initTitleBar(){
        titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        if(pageSource.isNotEmpty()){
            titleBar.setTitle("预览")
            titleBar.llShare.visibility=View.GONE
        }else{
            titleBar.setTitle("详情")
        }
        // The listener is attached in both modes. In preview mode the button is only hidden.
        titleBar.llShare.setOnClickListener {
            toShare()
        }
    }

    private fun toShare(){
        val cySubMessage = CySubShareImageMessage()
        cySubMessage.subId= subMessage?.id
        cySubMessage.subName= subMessage?.name
        cySubMessage.subPortrait= subMessage?.portrait
        cySubMessage.name= subMessage?.contentObj?.name
        cySubMessage.description= subMessage?.contentObj?.duration
        cySubMessage.content= subMessage?.contentObj?.content
        cySubMessage.type= subMessage?.contentObj?.type
        cySubMessage.fileUrl= subMessage?.contentObj?.fileUrl
        cySubMessage.description= subMessage?.contentObj?.descr
        cySubMessage.time= subMessage?.createTime
        // The whole SubMessage is also stored as JSON in extra, so it carries every field and not
        // only the ones copied above.
        cySubMessage.extra=Gson().toJson(subMessage)

        // The message gets an empty target id and the GROUP type. It then travels to
        // ForwardActivity as a one-element list under forward_message_list.
        val message = Message.obtain("", Conversation.ConversationType.GROUP, cySubMessage)
        message.content = cySubMessage

        val intent = Intent(this, ForwardActivity::class.java)
        val messageList = arrayListOf<Message>()
        messageList.add(message)
        intent.putParcelableArrayListExtra("forward_message_list", messageList)
        startActivity(intent)
    }


}
