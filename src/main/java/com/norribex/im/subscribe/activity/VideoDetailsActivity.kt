/*
 * Shows a video subscription post passed as a serialized SubMessage under "CONTENT_DATA". It fills
 * in the title, publisher, time and optional body text, and loads a frame of the video file as the
 * cover. The loaded SubMessage is kept in subMessage and read by three handlers. Tapping the
 * publisher opens SubscriptionDetailActivity. Tapping the video frame starts VideoActivity with
 * the file URL and a preview-image URL. The share control forwards the post as a
 * CySubShareImageMessage through ForwardActivity, the same way the text detail screen does.
 */
package com.norribex.im.subscribe.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.norribex.im.R
import com.norribex.im.message.CySubShareImageMessage
import com.norribex.im.model.SubMessage
import com.norribex.im.ui.activity.ForwardActivity
import com.norribex.im.ui.activity.TitleBaseActivity
import com.norribex.im.ui.activity.VideoActivity
import com.norribex.im.ui.widget.SelectableRoundedImageView
import com.norribex.im.utils.DateUtil
import com.google.gson.Gson
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

class VideoDetailsActivity : TitleBaseActivity() {
    private var subMessage: SubMessage? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_details)
        subMessage = intent.getSerializableExtra("CONTENT_DATA") as SubMessage?
        initTitleBar()
        subMessage?.let {
            findViewById<TextView>(R.id.tvPublishTitle).text = subMessage?.contentObj?.name
            findViewById<TextView>(R.id.tvPublishName).text = it.name
            findViewById<TextView>(R.id.tvPublishTime).text = DateUtil.getDateTimeToMinute(it.createTime)
            // tvPublishContent is made visible only when the body is non-empty; otherwise it keeps
            // the visibility set in the layout.
            if (it.contentObj?.content?.isNotEmpty() == true) {
                findViewById<TextView>(R.id.tvPublishContent).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvPublishContent).text = it.contentObj?.content
            }
            // Inside this block, it shadows the SubMessage and is the file URL string; the cover
            // is loaded only when that URL is non-null.
            it.contentObj?.fileUrl?.let {
                loadCoverImageToVideo(findViewById<SelectableRoundedImageView>(R.id.imgVideoImage), it, this)
            }
        }

        findViewById<TextView>(R.id.tvPublishName).setOnClickListener {
            val event = Intent(this, SubscriptionDetailActivity::class.java)
            event.putExtra("ID", subMessage?.senderId)
            startActivity(event)
        }
        findViewById<FrameLayout>(R.id.flVideo).setOnClickListener {
            val event = Intent(this, VideoActivity::class.java)
            // VideoActivity receives the raw file URL to play, and the same URL with an OSS
            // processing query appended as its preview image.
            event.putExtra("videoUri", subMessage?.contentObj?.fileUrl)
            // OSS snapshot of the video at 1s, used as the preview image
            event.putExtra("IMG_URI", subMessage?.contentObj?.fileUrl+"?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto")
            startActivity(event)
        }
    }

    /**
     * Glide decodes a single frame from the video at the URL instead of a still image; frame takes
     * microseconds, so 500000 picks the frame at 0.5 s, which is center-cropped into the view.
     */
    private fun loadCoverImageToVideo(imageView: ImageView, url: String, context: Context) {
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        Glide.with(context)
            .setDefaultRequestOptions(RequestOptions().frame(500000).centerCrop())
            .load(url)
            .into(imageView)
    }

    private fun initTitleBar() {
        titleBar.setBackgroundColor(ContextCompat.getColor(this@VideoDetailsActivity, R.color.white))
        titleBar.setTitle("详情")
        titleBar.llShare.setOnClickListener {
            toShare()
        }
    }

    /**
     * Builds the same payload as the text detail screen: the post's fields, plus the full
     * SubMessage as JSON in extra, wrapped in a group-type Message.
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
        message.extra = Gson().toJson(subMessage)

        val messageShard = Message.obtain("", Conversation.ConversationType.GROUP, message)
        messageShard.content = message
        val forward =
            Intent(this@VideoDetailsActivity, ForwardActivity::class.java)
        val forwardList = java.util.ArrayList<Message>()
        forwardList.add(messageShard)
        // The Message goes in a one-element ArrayList because the forward screen is handed a list
        // under "forward_message_list", even for a single item.
        forward.putParcelableArrayListExtra("forward_message_list", forwardList)
        startActivity(forward)
    }
}
