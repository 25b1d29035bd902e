/*
 * Shows one subscription post passed in through the intent: the author's portrait, name, time and
 * text, plus a vertical list of its pictures. onCreate reads the post, builds the title bar and
 * list, then fills the views. The pictures come from splitting the post's comma-separated URL
 * string into the shared list, which the adapter displays. The title bar's share button wraps the
 * same post in a share-image message and opens the forward screen.
 */
package com.norribex.im.subscribe.activity

import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.norribex.im.R
import com.norribex.im.message.CySubShareImageMessage
import com.norribex.im.model.SubMessage
import com.norribex.im.subscribe.adapter.PublishPictureAdapter
import com.norribex.im.ui.activity.ForwardActivity
import com.norribex.im.ui.activity.TitleBaseActivity
import com.norribex.im.utils.DateUtil
import com.norribex.im.utils.ImageLoaderUtils
import com.google.gson.Gson
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import kotlinx.android.synthetic.main.activity_picture_details.*

class PictureDetailsActivity : TitleBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_picture_details)

        // If the extra is absent, subMessage stays null, the views keep their layout defaults and
        // sharing sends only null fields.
        subMessage = intent.getSerializableExtra ("CONTENT_DATA") as SubMessage?

        initTitleBar()

        // The adapter holds this same list object, so URLs added later reach it without a new
        // adapter.
        adapter = PublishPictureAdapter(this, list)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        recyclerView.isNestedScrollingEnabled = false

        subMessage?.let { subMessage ->
            ImageLoaderUtils.displayUserDescritpionImage(subMessage.portrait, imgPortrait)
            tvPublishName.text = subMessage.name
            tvPublishTime.text = DateUtil.getDateTimeToMinute(subMessage.createTime)
            tvPublishContent.text = subMessage.contentObj?.content

            // fileUrl holds the picture URLs separated by commas
            val fileUrl = subMessage.contentObj?.fileUrl
            if (!fileUrl.isNullOrEmpty() ) {
                // For example, "a.jpg,b.jpg" gives two entries, while a trailing comma gives an
                // extra empty entry.
                val urls = fileUrl!!.split(",")
                list.addAll(urls)
                adapter.notifyItemChanged(2)
            }

        }

        // The sender id is read when the name is tapped, so it is null if no post was passed in.
        tvPublishName.setOnClickListener {
            startActivity(Intent(this, SubscriptionDetailActivity::class.java)
                    .putExtra("ID", subMessage?.senderId))
        }
    }

    private fun initTitleBar(){
        titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        titleBar.setTitle("详情")
        titleBar.llShare.setOnClickListener {
            toShare()
        }
    }

    private fun toShare(){
        val subShareImageMessage = CySubShareImageMessage()
        subShareImageMessage.subId = subMessage?.id
        subShareImageMessage.subName = subMessage?.name
        subShareImageMessage.subPortrait = subMessage?.portrait
        subShareImageMessage.name = subMessage?.contentObj?.name
        subShareImageMessage.description = subMessage?.contentObj?.duration
        subShareImageMessage.content = subMessage?.contentObj?.content
        subShareImageMessage.type = subMessage?.contentObj?.type
        subShareImageMessage.fileUrl = subMessage?.contentObj?.fileUrl
        subShareImageMessage.description = subMessage?.contentObj?.descr
        subShareImageMessage.time = subMessage?.createTime
        // The whole post travels as JSON in extra alongside the copied fields.
        subShareImageMessage.extra = Gson().toJson(subMessage)
        val message = Message.obtain("", Conversation.ConversationType.GROUP, subShareImageMessage)
        message.content = subShareImageMessage
        val intent = Intent(this, ForwardActivity::class.java)
        val list = ArrayList<Message>()
        list.add(message)
        // ForwardActivity reads the message from a one-element list under this key.
        intent.putParcelableArrayListExtra("forward_message_list", list)
        startActivity(intent)
    }


    private var subMessage: SubMessage? = null

    // Filled once in onCreate and never cleared.
    private var list = mutableListOf<String>()
    private lateinit var adapter: PublishPictureAdapter
}
