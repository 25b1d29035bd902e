package com.norribex.im.subscribe.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norribex.im.R
import com.norribex.im.control.MoHuGlide
import com.norribex.im.model.MyFouceseSub
import com.norribex.im.subscribe.activity.SubscriptionConversationActivity
import com.norribex.im.utils.DateUtil

class SubMessageAdapter(val context: Context, val myFouceseSubs: MutableList<MyFouceseSub>) : RecyclerView.Adapter<SubMessageAdapter.SubMessageViewHolder>() {
    private lateinit var mItemClick: OnItemClick
    /**
     * The hosting Activity receives its result under this request code in onActivityResult.
     */
    val GOTO_SUBSCRIPTION_SELECT_LIST_REQUEST_CODE = 10015
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubMessageViewHolder {
        val layoutView = LayoutInflater.from(context).inflate(R.layout.subscription_message_item, parent, false)
        return SubMessageViewHolder(layoutView)
    }

    override fun getItemCount(): Int {
        return myFouceseSubs.size
    }

    override fun onBindViewHolder(holder: SubMessageViewHolder, position: Int) {
        MoHuGlide.getInstance().glideImgNoDefault(context, myFouceseSubs[position].portrait, holder.subscriptionHead)
        holder.tvTitle.text = myFouceseSubs[position].name

        // The preview text comes from content for TEXT and IMAGE, and from name for ARTICLE, VIDEO
        // and AUDIO. All spaces are stripped, so "a b" shows as "ab".
        when (myFouceseSubs[position].subscriptionMsgVO.contentObj.type) {
            "TEXT" -> {
                holder.tvContent.text = myFouceseSubs[position].subscriptionMsgVO.contentObj.content.replace(" ", "")
            }
            "IMAGE" -> {
                holder.tvContent.text = myFouceseSubs[position].subscriptionMsgVO.contentObj.content.replace(" ", "")
            }
            "ARTICLE" -> {
                holder.tvContent.text = myFouceseSubs[position].subscriptionMsgVO.contentObj.name.replace(" ", "")
            }
            "VIDEO" -> {
                holder.tvContent.text = myFouceseSubs[position].subscriptionMsgVO.contentObj.name.replace(" ", "")
            }
            "AUDIO" -> {
                holder.tvContent.text = myFouceseSubs[position].subscriptionMsgVO.contentObj.name.replace(" ", "")
            }
        }

        holder.tvTime.text = DateUtil.getDateTimeToMinute(myFouceseSubs[position].subscriptionMsgVO.createTime)
        // The badge shows only for a positive unread count. Zero or a negative count hides it with
        // GONE, which frees its layout space.
        if (myFouceseSubs[position].followUnreadMsgNum > 0) {
            holder.flSubUnread.visibility = View.VISIBLE
        } else {
            holder.flSubUnread.visibility = View.GONE
        }


        // setItemClickListener must be called before the first click, otherwise reading the
        // lateinit mItemClick throws UninitializedPropertyAccessException.
        holder.rlSubscription.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The listener is notified first, so it sees the item before the conversation
                // screen opens.
                mItemClick.onItemClick(myFouceseSubs[position], position)
                //界面跳转
                val intent = Intent(context, SubscriptionConversationActivity::class.java)
                // The subscription id and name travel as extras, and context must be an Activity
                // for startActivityForResult.
                intent.putExtra("SUBSCRIPTION_ID", myFouceseSubs[position].id)
                intent.putExtra("SUBSCRIPTION_NAME", myFouceseSubs[position].name)
                (context as Activity).startActivityForResult(intent, GOTO_SUBSCRIPTION_SELECT_LIST_REQUEST_CODE)
            }
        })
    }


    fun setItemClickListener(itemClick: OnItemClick) {
        mItemClick = itemClick
    }

    class SubMessageViewHolder(selfView: View) : RecyclerView.ViewHolder(selfView) {
        var rlSubscription: RelativeLayout = selfView.findViewById(R.id.rlSubscription)
        val subscriptionHead: ImageView = selfView.findViewById(R.id.subscription_head)
        val tvTime: TextView = selfView.findViewById(R.id.tv_time)
        val tvTitle: TextView = selfView.findViewById(R.id.tv_title)
        val tvContent: TextView = selfView.findViewById(R.id.tv_content)
        val flSubUnread: FrameLayout = selfView.findViewById(R.id.flSubUnread)
    }

    /**
     * This is called with the tapped item and its bound position on every row click.
     */
    interface OnItemClick {
        fun onItemClick(myFouceseSub: MyFouceseSub, position: Int)
    }

}
