/*
 * Shows a list of subscription messages in a RecyclerView, picks one of five layouts for each
 * item, and opens a detail screen when the user taps. getItemViewType returns a layout resource
 * id. onCreateViewHolder inflates that id as it is and wraps it in the matching holder class, and
 * onBindViewHolder then fills that holder from the SubMessage at the same position. Items in a
 * private conversation become left or right chat bubbles, chosen by the sender id prefix. Other
 * items are laid out by content type as text, audio or image/text cards, and their click handlers
 * pass the bound item on as a Serializable extra under "CONTENT_DATA".
 */
package com.norribex.im.subscribe.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.norribex.im.R
import com.norribex.im.control.ExpandTextView1
import com.norribex.im.control.MoHuGlide
import com.norribex.im.im.IMManager
import com.norribex.im.model.SubMessage
import com.norribex.im.subscribe.activity.ArticleDetailsActivity
import com.norribex.im.subscribe.activity.AudioDetailsActivity
import com.norribex.im.subscribe.activity.PictureDetailsActivity
import com.norribex.im.subscribe.activity.SubscriptionDetailActivity
import com.norribex.im.subscribe.activity.TextDetailActivity
import com.norribex.im.subscribe.activity.VideoDetailsActivity
import com.norribex.im.ui.activity.UserDetailActivity
import com.norribex.im.ui.widget.SelectableRoundedImageView
import com.norribex.im.utils.ImageLoaderUtils

import java.io.Serializable

/**
 * The adapter only reads subMessages, by position, in getItemCount, getItemViewType and
 * onBindViewHolder, so the list's size and order must match what RecyclerView was last told about.
 */
class CoversationDetailAdapter(context: Context, private val subMessages: List<SubMessage>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var focusOnClickListener: (Int, View) -> Unit

    /**
     * This one context inflates every layout, loads images and starts every detail activity from
     * the click handlers.
     */
    val context: Context = context

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // viewType is the layout id that getItemViewType returned, so each branch inflates exactly
        // that layout and only chooses the holder class. Any layout id not listed falls into the
        // else branch and is wrapped in ImageTextViewHolder, which needs that layout to contain
        // the image-card view ids.
        return when (viewType) {
            R.layout.sub_detail_item_text_view_holder -> {
                val view =
                    LayoutInflater.from(context).inflate(viewType, parent, false)
                TextViewHolder(
                    view
                )
            }
            R.layout.sub_detail_item_voice_view_holder -> {
                val view =
                    LayoutInflater.from(context).inflate(viewType, parent, false)
                VoiceViewHolder(
                    view
                )
            }
            R.layout.sub_detail_item_image_text_view_holder -> {
                val view =
                    LayoutInflater.from(context).inflate(viewType, parent, false)
                ImageTextViewHolder(view)
            }
            R.layout.item_subscribe_conversation_left -> {
                val view =
                    LayoutInflater.from(context).inflate(viewType, parent, false)
                ConversationLeftViewHolder(
                    view
                )
            }
            R.layout.item_subscribe_conversation_right -> {
                val view =
                    LayoutInflater.from(context).inflate(viewType, parent, false)
                ConversationRightViewHolder(
                    view
                )
            }
            else -> {
                val view =
                    LayoutInflater.from(context).inflate(viewType, parent, false)
                ImageTextViewHolder(
                    view
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return subMessages.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder checks below run in sequence on the same item. The two chat holders use
        // separate if blocks, and the content holders also require a matching content type before
        // they are filled.
        val item = subMessages[position]
        if (holder is ConversationLeftViewHolder) {
            // 左边内容头像
            ImageLoaderUtils.displayUserDescritpionImage(
                item.portrait,
                holder.imgPortrait
            )
            // The left bubble takes its portrait from item.portrait, while the right bubble below
            // uses item.avatar.
            holder.tvContent.text = item.contentObj.content
            holder.tvContent.setBackgroundResource(R.drawable.rc_ic_bubble_left)
            // 设置头像监听事件
            holder.imgPortrait.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var intent: Intent = Intent(
                        this@CoversationDetailAdapter.context,
                        SubscriptionDetailActivity::class.java
                    )
                    // The sender id goes to SubscriptionDetailActivity under the key "ID".
                    intent.putExtra("ID", item.senderId)
                    this@CoversationDetailAdapter.context.startActivity(intent)
                }

            })
        }
        if (holder is ConversationRightViewHolder) {
            // 右边内容头像
            holder.tvContent.text = item.contentObj.content
            ImageLoaderUtils.displayUserDescritpionImage(
                item.avatar,
                holder.imgPortrait
            )
            holder.tvContent.setBackgroundResource(R.drawable.rc_ic_bubble_right)
            // This tap ignores the item and always opens UserDetailActivity for the current IM
            // user's id.
            holder.imgPortrait.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    //获取联系人信息
                    var intent: Intent = Intent(
                        this@CoversationDetailAdapter.context,
                        UserDetailActivity::class.java
                    )
                    intent.putExtra(
                        "target_id",
                        IMManager.getInstance().currentId
                    )
                    this@CoversationDetailAdapter.context.startActivity(intent)
                }

            })
        }
        // Content types are compared as exact, case-sensitive strings, so "text" would match none
        // of the branches here.
        if (holder is TextViewHolder && (item.contentObj.type == "TEXT")) {
            holder.tvtime.text = item.createTime
            holder.tvContent.text = item.contentObj.content
            // A tap on the text content opens TextDetailActivity with the whole message item
            // rather than just its text.
            holder.tvContent.setContentClicksListener(object :
                ExpandTextView1.ContentClick {
                override fun onContentClick() {
                    val intent = Intent(
                        this@CoversationDetailAdapter.context,
                        TextDetailActivity::class.java
                    )
                    // The cast happens only at tap time, so it throws ClassCastException there if
                    // the item is not Serializable.
                    intent.putExtra("CONTENT_DATA", (item as Serializable))
                    this@CoversationDetailAdapter.context.startActivity(intent)
                }
            })
        } else if (holder is VoiceViewHolder && (item.contentObj.type == "AUDIO")) {
            holder.tvTime.text = item.createTime
            holder.tvTitle.text = item.contentObj.name
            // The duration is shown exactly as stored, with no formatting.
            holder.tvVoiceTime.text = item.contentObj.duration
            holder.cvAudio.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = Intent(
                        this@CoversationDetailAdapter.context,
                        AudioDetailsActivity::class.java
                    )
                    intent.putExtra("CONTENT_DATA", (item as Serializable))
                    this@CoversationDetailAdapter.context.startActivity(intent)
                }
            })

        } else if (holder is ImageTextViewHolder) {
            holder.tvTime.text = item.createTime
            // For IMAGE, ARTICLE and VIDEO, all optional text views are hidden first and shown
            // again only when they have data. This stops a recycled holder from keeping the
            // visibility it had for an earlier item.
            if ((item.contentObj.type == "IMAGE") || (item.contentObj.type == "ARTICLE") || (item.contentObj.type == "VIDEO")) {
                holder.linearText.visibility = View.GONE
                holder.tvSubTitle.visibility = View.GONE
                holder.tvTitle.visibility = View.GONE
                if (!item.contentObj.description.equals("")) {
                    holder.linearText.visibility = View.VISIBLE
                    holder.tvSubTitle.text = item.contentObj.description
                    holder.tvSubTitle.visibility = View.VISIBLE
                }
                // For VIDEO this runs after the description step, so non-empty content replaces
                // it. For example, description "a" with content "b" shows "b".
                if (!item.contentObj.content.equals("") && (item.contentObj.type == "VIDEO")) {
                    holder.linearText.visibility = View.VISIBLE
                    holder.tvSubTitle.text = item.contentObj.content
                    holder.tvSubTitle.visibility = View.VISIBLE
                }
                // The title is handled separately from the subtitle. linearText stays visible if
                // any one of the three checks set it.
                if (!item.contentObj.name.equals("")) {
                    holder.linearText.visibility = View.VISIBLE
                    holder.tvTitle.text = item.contentObj.name
                    holder.tvTitle.visibility = View.VISIBLE
                }
                // fileUrl can hold several URLs separated by commas, and only the first is loaded
                // as the cover. split always returns at least one element, so "a.jpg,b.jpg" loads
                // a.jpg and a URL with no comma is used whole.
                val source = item.contentObj.fileUrl.split(",")
                if (source.isNotEmpty()) {
                    MoHuGlide.getInstance()
                        .glideImgNoDefault(
                            context, source[0], holder.imageConver
                        )
                    // The type badge over the cover is the image icon for IMAGE, the video icon
                    // for VIDEO, and nothing for ARTICLE.
                    when (item.contentObj.type) {
                        "IMAGE" -> {
                            holder.imageType.visibility = View.VISIBLE
                            holder.videoType.visibility = View.GONE
                        }
                        "VIDEO" -> {
                            holder.imageType.visibility = View.GONE
                            holder.videoType.visibility = View.VISIBLE
                        }
                        else -> {
                            holder.imageType.visibility = View.GONE
                            holder.videoType.visibility = View.GONE
                        }
                    }
                }
            } else {
                // Any other content type in this holder clears the texts, both badges and the
                // cover drawable, so nothing from a reused holder stays on screen.
                holder.linearText.visibility = View.GONE
                holder.tvSubTitle.visibility = View.GONE
                holder.tvTitle.visibility = View.GONE
                holder.imageType.visibility = View.GONE
                holder.videoType.visibility = View.GONE
                holder.imageConver.setImageDrawable(null)
            }
            // One card listener routes by content type when tapped. ARTICLE also sends an empty
            // "PAGE_SOURCE" extra, and unknown types do nothing.
            holder.cvImage.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    when (item.contentObj.type) {
                        "ARTICLE" -> {
                            val intent = Intent(
                                this@CoversationDetailAdapter.context,
                                ArticleDetailsActivity::class.java
                            )
                            intent.putExtra("CONTENT_DATA", (item as Serializable))
                            intent.putExtra("PAGE_SOURCE", "")
                            this@CoversationDetailAdapter.context.startActivity(intent)
                        }
                        "IMAGE" -> {
                            val intent = Intent(
                                this@CoversationDetailAdapter.context,
                                PictureDetailsActivity::class.java
                            )
                            intent.putExtra("CONTENT_DATA", (item as Serializable))
                            this@CoversationDetailAdapter.context.startActivity(intent)
                        }
                        "VIDEO" -> {
                            val intent = Intent(
                                this@CoversationDetailAdapter.context,
                                VideoDetailsActivity::class.java
                            )
                            intent.putExtra("CONTENT_DATA", (item as Serializable))
                            this@CoversationDetailAdapter.context.startActivity(intent)
                        }
                        else -> {

                        }
                    }
                }
            })
        }
    }

    /**
     * For example, a PRIVATE message from sender "DYH1" maps to the left bubble, and a PRIVATE
     * message from any other sender maps to the right bubble. A non-PRIVATE message of type AUDIO
     * maps to the voice card, and one of type IMAGE maps to the image/text card.
     */
    override fun getItemViewType(position: Int): Int {
        // 是否为会话，左边为公众号，右边为自己，否则为订阅号
        if (subMessages[position].conversationType == "PRIVATE") {
            // startsWith is case-sensitive, so a lowercase prefix goes to the right-hand layout.
            return if (subMessages[position].senderId.startsWith("DYH")) {
                R.layout.item_subscribe_conversation_left
            } else {
                R.layout.item_subscribe_conversation_right
            }
        } else {
            when (subMessages[position].contentObj.type) {
                "TEXT" -> return R.layout.sub_detail_item_text_view_holder
                "AUDIO" -> return R.layout.sub_detail_item_voice_view_holder
                else -> return R.layout.sub_detail_item_image_text_view_holder
            }
        }
    }

    /**
     * Each holder looks up its child views once, when it is created, so binding does not repeat
     * findViewById. Each id must exist in the layout it wraps, or the field is null and binding it
     * fails.
     */
    class TextViewHolder(val seleView: View) : RecyclerView.ViewHolder(seleView) {
        val cvText = seleView.findViewById<CardView>(R.id.cvText)
        val tvtime = seleView.findViewById<TextView>(R.id.tv_time)
        val tvContent = seleView.findViewById<ExpandTextView1>(R.id.tv_content)
    }

    class VoiceViewHolder(val seleView: View) : RecyclerView.ViewHolder(seleView) {
        val cvAudio = seleView.findViewById<CardView>(R.id.cvAudio)
        val tvTime = seleView.findViewById<TextView>(R.id.tv_time)
        val tvTitle = seleView.findViewById<TextView>(R.id.tv_title)
        val tvVoiceTime = seleView.findViewById<TextView>(R.id.tv_voice_time)
    }

    /**
     * This holder serves both the image/text layout and the fallback for unrecognised view types,
     * so every field here must resolve in both cases.
     */
    class ImageTextViewHolder(val seleView: View) : RecyclerView.ViewHolder(seleView) {
        val cvImage = seleView.findViewById<CardView>(R.id.cvImage)
        val tvTime = seleView.findViewById<TextView>(R.id.tv_time)
        val imageConver = seleView.findViewById<ImageView>(R.id.img_conver)
        val imageType = seleView.findViewById<ImageView>(R.id.img_type)
        val videoType = seleView.findViewById<ImageView>(R.id.video_type)
        val tvTitle = seleView.findViewById<TextView>(R.id.tv_title)
        val tvSubTitle = seleView.findViewById<TextView>(R.id.tv_sub_title)
        val linearText = seleView.findViewById<LinearLayout>(R.id.linear_text)
    }

    /**
     * The left and right holders have the same fields. They are separate classes so that
     * onBindViewHolder can tell the side apart by type alone.
     */
    class ConversationLeftViewHolder(val view: View) :
        RecyclerView.ViewHolder(view) {
        val imgPortrait = view.findViewById<SelectableRoundedImageView>(R.id.imgPortrait)
        val tvContent = view.findViewById<TextView>(R.id.tvContent)
    }

    class ConversationRightViewHolder(val view: View) :
        RecyclerView.ViewHolder(view) {
        val imgPortrait = view.findViewById<SelectableRoundedImageView>(R.id.imgPortrait)
        val tvContent = view.findViewById<TextView>(R.id.tvContent)
    }
}
