/*
 * Shows each subscription conversation as a list row holding the sender's portrait and up to three
 * of its messages. The layout is inflated per holder and the views are looked up once. Binding
 * then fills the row from the item at that position, showing or hiding the second and third
 * message blocks by how many messages the item carries. A "more" link appears only when a third
 * message exists, and tapping it opens a conversation screen for that subscription and user.
 */
package com.norribex.im.subscribe.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norribex.im.R
import com.norribex.im.model.SubscriptionConversationMessage
import com.norribex.im.subscribe.activity.MessageConversationActivity
import com.norribex.im.ui.widget.SelectableRoundedImageView
import com.norribex.im.utils.ImageLoaderUtils

/**
 * The list is held by reference, and both item count and binding read it on each call.
 */
class SubscriptionMessageAdapter(var context: Context, private val mDatas: List<SubscriptionConversationMessage>): RecyclerView.Adapter<SubscriptionMessageAdapter.RecyclerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        // The layout is inflated with the parent for layout params but not attached, because
        // RecyclerView attaches the view itself.
        val view = LayoutInflater.from(context).inflate(R.layout.item_subscription_message, parent, false)
        return RecyclerViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        val subConversationMessage = mDatas[position]
        ImageLoaderUtils.displayUserPortraitImage(subConversationMessage.avatar, holder.sImgPortrait)
        holder.tvUserNameOne.text = subConversationMessage.nickName
        // The first block has no else branch, so its views stay visible on every row.
        if (subConversationMessage.subscriptionMsgs[0] != null) {
            holder.tvDateTimeOne.text = subConversationMessage.subscriptionMsgs[0].createTime
            holder.tvMessageOne.text = subConversationMessage.subscriptionMsgs[0].contentObj.content
        }

        // The size check runs before indexing so that one-message lists don't go out of range. The
        // explicit GONE matters because holders are recycled, and a reused row would otherwise
        // keep a stale second block.
        if (subConversationMessage.subscriptionMsgs.size > 1 && subConversationMessage.subscriptionMsgs[1] != null) {
            holder.llMessageTwo.visibility = View.VISIBLE
            holder.tvUserNameTwo.text = subConversationMessage.nickName
            holder.tvDateTimeTwo.text = subConversationMessage.subscriptionMsgs[1].createTime
            holder.tvMessageTwo.text = subConversationMessage.subscriptionMsgs[1].contentObj.content
        }else{
            holder.llMessageTwo.visibility = View.GONE
        }

        // For example, two messages leave the third block and the "more" link GONE, while three or
        // more show both.
        if (subConversationMessage.subscriptionMsgs.size > 2 && subConversationMessage.subscriptionMsgs[2] != null) {
            holder.tvMessageMore.visibility = View.VISIBLE
            holder.llMessageThree.visibility = View.VISIBLE
            holder.tvUserNameThree.text = subConversationMessage.nickName
            holder.tvDateTimeThree.text = subConversationMessage.subscriptionMsgs[2].createTime
            holder.tvMessageThree.text = subConversationMessage.subscriptionMsgs[2].contentObj.content
        }else{
            holder.tvMessageMore.visibility = View.GONE
            holder.llMessageThree.visibility = View.GONE
        }

        // The listener is replaced on every bind so that it captures this position's item rather
        // than the one first bound to the holder.
        holder.tvMessageMore.setOnClickListener { view ->
            // 跳转到历史消息
            val intent = Intent(context, MessageConversationActivity::class.java)
            intent.putExtra("SUBSCRIPTION_ID", subConversationMessage.receiverId)
            intent.putExtra("USER_ID", subConversationMessage.userId)
            intent.putExtra("USER_NAME", subConversationMessage.nickName)
            context.startActivity(intent)
        }
    }

    /**
     * Holds the row's views, found once per inflation so that binding doesn't repeat findViewById.
     */
    class RecyclerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var sImgPortrait: SelectableRoundedImageView = view.findViewById(R.id.sImgPortrait)
        var tvUserNameOne: TextView = view.findViewById(R.id.tvUserNameOne)
        var tvDateTimeOne: TextView = view.findViewById(R.id.tvDateTimeOne)
        var tvMessageOne: TextView = view.findViewById(R.id.tvMessageOne)

        var llMessageTwo: LinearLayout = view.findViewById(R.id.llMessageTwo)
        var tvUserNameTwo: TextView = view.findViewById(R.id.tvUserNameTwo)
        var tvDateTimeTwo: TextView = view.findViewById(R.id.tvDateTimeTwo)
        var tvMessageTwo: TextView = view.findViewById(R.id.tvMessageTwo)

        var llMessageThree: LinearLayout = view.findViewById(R.id.llMessageThree)
        var tvUserNameThree: TextView = view.findViewById(R.id.tvUserNameThree)
        var tvDateTimeThree: TextView = view.findViewById(R.id.tvDateTimeThree)
        var tvMessageThree: TextView = view.findViewById(R.id.tvMessageThree)

        /**
         * Its visibility is tied to the third message block in onBindViewHolder.
         */
        var tvMessageMore: TextView = view.findViewById(R.id.tvMessageMore)
    }

}
