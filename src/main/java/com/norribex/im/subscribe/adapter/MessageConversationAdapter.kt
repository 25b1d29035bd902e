/*
 * Shows a conversation's message history in a RecyclerView, with one row per SubMessage in the
 * caller's list. getItemViewType picks a left or right layout from the sender id,
 * onCreateViewHolder inflates that layout and builds the matching holder, and onBindViewHolder
 * fills in the portrait, bubble text and send time. The list is read by position on every call, so
 * the caller must notify the adapter after changing it.
 */
package com.norribex.im.subscribe.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norribex.im.R
import com.norribex.im.model.SubMessage
import com.norribex.im.ui.widget.SelectableRoundedImageView
import com.norribex.im.utils.ImageLoaderUtils

/**
 * @Description: 会话 历史消息adapter
 */
class MessageConversationAdapter(val context: Context, private val subMessages: MutableList<SubMessage>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var focusOnClickListener: (Int, View) -> Unit

    /**
     * The view type is itself a layout resource id, so it is inflated directly; any value other
     * than the left layout falls through to the right-hand holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.item_message_conversation_left -> {
                ConversationLeftViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false))
            }
            else -> {
                ConversationRightViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false))
            }

        }
    }


    override fun getItemCount(): Int {
        return subMessages.size
    }

    /**
     * Each when matches only one holder class, so exactly one block runs per row; left rows load
     * the avatar field while right rows load portrait, and each sets its own bubble drawable.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val subMessage = subMessages[position]
        when (holder) {
            is ConversationLeftViewHolder -> {
                ImageLoaderUtils.displayUserDescritpionImage(subMessage.avatar,holder.imgPortrait)
                holder.tvContent.text = subMessage.contentObj.content
                holder.tvContent.setBackgroundResource(R.drawable.rc_ic_bubble_left)
                holder.tvSendTime.text = subMessage.createTime
            }
        }
        when (holder) {
            is ConversationRightViewHolder -> {
                ImageLoaderUtils.displayUserDescritpionImage(subMessage.portrait,holder.imgPortrait)
                holder.tvContent.text = subMessage.contentObj.content
                holder.tvContent.setBackgroundResource(R.drawable.rc_ic_bubble_right)
                holder.tvSendTime.text = subMessage.createTime
            }
        }

    }

    /**
     * Messages whose sender id starts with the case-sensitive prefix "DYH" go on the right and all
     * others on the left; for example "DYH01" gives the right layout and "u42" the left one.
     */
    override fun getItemViewType(position: Int): Int {
        val conversationType = subMessages[position].conversationType
        val senderId = subMessages[position].senderId
        return if (!senderId.startsWith("DYH")) {
            R.layout.item_message_conversation_left
        } else {
            R.layout.item_message_conversation_right
        }
    }


    /**
     * Both holders look up the same three ids, so the left and right layouts must each define
     * imgPortrait, tvContent and tvSendTime.
     */
    class ConversationLeftViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val imgPortrait: SelectableRoundedImageView = view.findViewById(R.id.imgPortrait)
        val tvContent: TextView = view.findViewById(R.id.tvContent)
        val tvSendTime: TextView = view.findViewById(R.id.tvSendTime)
    }

    class ConversationRightViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val imgPortrait: SelectableRoundedImageView = view.findViewById(R.id.imgPortrait)
        val tvContent: TextView = view.findViewById(R.id.tvContent)
        val tvSendTime: TextView = view.findViewById(R.id.tvSendTime)
    }

}
