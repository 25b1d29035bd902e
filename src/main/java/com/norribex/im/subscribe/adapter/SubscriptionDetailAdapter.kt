/*
 * Feeds a RecyclerView for one subscription account: row 0 is a header built from selectSub, and
 * each later row shows subMessages[position - 1], or a single no-data row when the list is empty.
 * getItemViewType picks a layout resource id from the message's contentObj.type,
 * onCreateViewHolder inflates that same id and wraps it in the matching holder, and the
 * two-argument onBindViewHolder fills the holder. That bind also wires clicks that open a detail
 * activity with the SubMessage as the CONTENT_DATA extra. Follow-button taps go to
 * focusOnClickListener, after which the caller can send a payload refresh that redraws only the
 * subscribe state from the shared selectSub.
 */
package com.norribex.im.subscribe.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.norribex.im.R
import com.norribex.im.control.ExpandTextView1
import com.norribex.im.control.MoHuGlide
import com.norribex.im.model.SelectSubInfo
import com.norribex.im.model.SubMessage
import com.norribex.im.subscribe.activity.ArticleDetailsActivity
import com.norribex.im.subscribe.activity.AudioDetailsActivity
import com.norribex.im.subscribe.activity.PictureDetailsActivity
import com.norribex.im.subscribe.activity.SubscriptionDescriptionActivity
import com.norribex.im.subscribe.activity.TextDetailActivity
import com.norribex.im.subscribe.activity.VideoDetailsActivity
import com.norribex.im.ui.interfaces.CustomClickListener

/**
 * subMessages and selectSub are read on every bind, so the caller changes them in place and then
 * notifies the adapter; the adapter keeps no copy of its own.
 */
class SubscriptionDetailAdapter(
    val context: Context,
    val subMessages: MutableList<SubMessage>,
    val selectSub: SelectSubInfo
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Called with the header position (0) and the tapped view when the follow button is clicked;
     * it has no default, so it must be assigned before that click or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var focusOnClickListener: (position: Int, view: View) -> Unit

    /**
     * The view type is itself a layout resource id, so each branch inflates viewType directly; any
     * id not matched here, which from getItemViewType can only be
     * item_subscription_detail_no_data, gets a NoDataViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        //头部的布局
        if (viewType == R.layout.sub_detail_head_view_holder) {
            return HeadViewHolder(
                LayoutInflater.from(context).inflate(viewType, parent, false)
            )
        } else if (viewType == R.layout.sub_detail_item_voice_view_holder) {    //每项语音item
            return VoiceViewHolder(
                LayoutInflater.from(context).inflate(viewType, parent, false)
            )
        } else if (viewType == R.layout.sub_detail_item_text_view_holder) {    //每项文字item
            return TextViewHolder(
                LayoutInflater.from(context).inflate(viewType, parent, false)
            )
        } else if (viewType == R.layout.sub_detail_item_image_text_view_holder)    //每项图片(带标题)item
            return ImageTextViewHolder(
                LayoutInflater.from(context)
                    .inflate(viewType, parent, false)
            )
        else {  //无消息
            return NoDataViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false))
        }
    }

    /**
     * One extra slot holds the header. With three messages the count is 4; with none it is 2,
     * header plus the no-data row, so the header never shows alone.
     */
    override fun getItemCount(): Int {
        if (subMessages.size > 0){
            return subMessages.size + 1
        }
        return 2    //有一个无消息的状态提示
    }

    /**
     * An empty payload list means a full bind and goes through the base class to the two-argument
     * overload below; with any payload only the header's button text, color and background are
     * rewritten, and other holders are left as they are.
     */
    @SuppressLint("UseCompatLoadingForColorStateLists", "ClickableViewAccessibility")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            //带payload的局部刷新时只更新订阅状态
            when (holder) {
                is HeadViewHolder -> {
                    // subscribe is compared with true, so null shows the follow state just like
                    // false; this block must stay in step with the same one in the full bind.
                    if (selectSub.subscribe == true) {
                        holder.tvStatue.text = "取消订阅"
                        holder.tvStatue.setTextColor(
                            ContextCompat.getColor(context, R.color.text_gray)
                        )
                        holder.linearFocuse.setBackgroundResource(R.drawable.nosubscribe_state_drawable)
                    } else {
                        holder.tvStatue.text = "关注订阅号"
                        holder.tvStatue.setTextColor(
                            ContextCompat.getColor(context, R.color.app_color)
                        )
                        holder.linearFocuse.setBackgroundResource(R.drawable.subscribe_state_drawable)
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            // Header: picture, name, description and subscribe state all come from selectSub.
            position == 0 -> {  //第一个,头部数据
                //当holder为HeadViewHolder的实例时
                if (holder is HeadViewHolder) {
                    MoHuGlide.getInstance().glideImg(
                        context,
                        selectSub.portrait,
                        holder.imageHead
                    )
                    holder.tvDescription.text = selectSub.descr
                    holder.tvName.text = selectSub.name
                    //设置订阅状态
                    if (selectSub.subscribe == true) {
                        holder.tvStatue.text = "取消订阅"
                        holder.tvStatue.setTextColor(
                            ContextCompat.getColor(context, R.color.text_gray)
                        )
                        holder.linearFocuse.setBackgroundResource(R.drawable.nosubscribe_state_drawable)
                    } else {
                        holder.tvStatue.text = "关注订阅号"
                        holder.tvStatue.setTextColor(
                            ContextCompat.getColor(context, R.color.app_color)
                        )
                        holder.linearFocuse.setBackgroundResource(R.drawable.subscribe_state_drawable)
                    }
                    // Listeners are set again on every bind, so a recycled header never keeps an
                    // old one; the captured position is always 0 here.
                    holder.linearFocuse.setOnClickListener { view ->
                        focusOnClickListener(position, view)
                    }
                    // A tap on the description area opens SubscriptionDescriptionActivity with the
                    // full descr text as the SUBSCRIPTION_DESCRIPTION extra.
                    holder.llDescription.setOnClickListener(object : CustomClickListener() {
                        override fun onSingleClick() {
                            val intent = Intent(context, SubscriptionDescriptionActivity::class.java)
                            intent.putExtra(
                                "SUBSCRIPTION_DESCRIPTION",
                                selectSub.descr
                            )
                            context.startActivity(intent)
                        }

                        // Left empty, so a click that CustomClickListener routes here does
                        // nothing.
                        override fun onFastClick() {
                        }
                    })
                }
            }
            // Reached only for position 1 or more with at least one message; getItemViewType has
            // already chosen the holder from this same message's type.
            subMessages.size > 0 -> { //有消息数据
                // 减去头部所占的位置
                val subMessage: SubMessage = subMessages[position - 1]
                if (holder is TextViewHolder) {
                    // This check repeats the one in getItemViewType; if they ever disagreed, the
                    // recycled holder would keep the text of its previous message.
                    if (subMessage.contentObj.type == "TEXT") {
                        holder.tvtime.text = subMessage.createTime
                        holder.tvContent.text = subMessage.contentObj.content
                        // ExpandTextView1 reports content taps through this callback; the whole
                        // SubMessage travels as an extra, which putExtra accepts only through its
                        // Serializable or Parcelable overloads.
                        holder.tvContent.setContentClicksListener(object : ExpandTextView1.ContentClick {
                            override fun onContentClick() {
                                //需要拿到消息数据
                                val intent = Intent(context, TextDetailActivity::class.java)
                                intent.putExtra(
                                    "CONTENT_DATA",
                                    subMessage
                                )
                                context.startActivity(intent)
                            }
                        })
                    }
                } else if (holder is VoiceViewHolder) {
                    if (subMessage.contentObj.type == "AUDIO") {
                        holder.tvTime.text = subMessage.createTime
                        holder.tvTitle.text = subMessage.contentObj.name
                        // duration is shown as the string held in contentObj, with no formatting
                        // here.
                        holder.tvVoiceTime.text = subMessage.contentObj.duration
                        //点击子item跳转
                        holder.cvAudio.setOnClickListener {
                            //需要拿到消息数据
                            val intent = Intent(
                                context,
                                AudioDetailsActivity::class.java
                            )
                            intent.putExtra(
                                "CONTENT_DATA",
                                subMessage
                            )
                            context.startActivity(intent)
                        }
                    }

                } else if (holder is ImageTextViewHolder) {
                    // Every type that is neither TEXT nor AUDIO lands in this holder, so the else
                    // branch below blanks rows of any other type.
                    holder.tvTime.text = subMessage.createTime
                    when (subMessage.contentObj.type) {
                        "IMAGE", "ARTICLE", "VIDEO" -> {
                            //默认是隐藏了文字的布局的
                            holder.linearText.visibility = View.GONE
                            holder.tvSubTitle.visibility = View.GONE
                            holder.tvTitle.visibility = View.GONE
                            //判断当前消息里面是否有副标题,拿到副标题后，显示副标题
                            if (!subMessage.contentObj.description.equals("")) {
                                holder.linearText.visibility = View.VISIBLE
                                holder.tvSubTitle.text = subMessage.contentObj.description
                                holder.tvSubTitle.visibility = View.VISIBLE
                            }
                            //如果当前消息是视频类，则会有视频的标题content，赋值后，显示视频的标题
                            if (subMessage.contentObj.content != ""
                                && subMessage.contentObj.type == "VIDEO"
                            ) {
                                holder.linearText.visibility = View.VISIBLE
                                holder.tvSubTitle.text = subMessage.contentObj.content
                                holder.tvSubTitle.visibility = View.VISIBLE
                            }
                            //如果有主标题。则要赋值
                            if (!subMessage.contentObj.name.equals("")) {
                                holder.linearText.visibility = View.VISIBLE
                                holder.tvTitle.text = subMessage.contentObj.name
                                holder.tvTitle.visibility = View.VISIBLE
                            }
                            //取第一个地址作为封面图
                            val fileUrlList: List<String> = subMessage.contentObj.fileUrl.split(",")
                            if (fileUrlList.isNotEmpty()) {
                                MoHuGlide.getInstance().glideImgNoDefault(
                                    context,
                                    fileUrlList[0],
                                    holder.imageConver
                                )
                                //根据类型显示对应的类型图标
                                when (subMessage.contentObj.type) {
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
                        }
                        else -> {
                            holder.linearText.visibility = View.GONE
                            holder.tvSubTitle.visibility = View.GONE
                            holder.tvTitle.visibility = View.GONE
                            holder.imageType.visibility = View.GONE
                            holder.videoType.visibility = View.GONE
                            // Clearing the drawable stops a recycled row from showing the previous
                            // message's cover.
                            holder.imageConver.setImageDrawable(null)
                        }
                    }
                    // Only ARTICLE, IMAGE and VIDEO open a detail screen; for any other type no
                    // branch matches and the tap does nothing.
                    holder.cvImage.setOnClickListener {
                        when (subMessage.contentObj.type) {
                            "ARTICLE" -> {
                                val intent =
                                    Intent(context, ArticleDetailsActivity::class.java)
                                intent.putExtra(
                                    "CONTENT_DATA",
                                    subMessage
                                )
                                // Only the article screen gets a PAGE_SOURCE extra besides
                                // CONTENT_DATA.
                                intent.putExtra("PAGE_SOURCE","")
                                context.startActivity(intent)
                            }

                            "IMAGE" -> {
                                val intent =
                                    Intent(context, PictureDetailsActivity::class.java)
                                intent.putExtra(
                                    "CONTENT_DATA",
                                    subMessage
                                )
                                context.startActivity(intent)
                            }

                            "VIDEO" -> {
                                val intent =
                                    Intent(context, VideoDetailsActivity::class.java)
                                intent.putExtra(
                                    "CONTENT_DATA",
                                    subMessage
                                )
                                context.startActivity(intent)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns layout ids that onCreateViewHolder inflates as they are. Messages [TEXT, AUDIO,
     * VIDEO] give the text layout at position 1, the voice layout at 2 and the image-text layout
     * at 3.
     */
    override fun getItemViewType(position: Int): Int {
        when {
            position == 0 -> {//当前为头部
                return R.layout.sub_detail_head_view_holder
            }
            subMessages.size > 0 -> { //当前包含数据(正常情况下)
                // position - 1 skips the header, so list index 0 sits at row 1.
                return when (subMessages[position - 1].contentObj.type) {
                    "TEXT" -> R.layout.sub_detail_item_text_view_holder
                    "AUDIO" -> R.layout.sub_detail_item_voice_view_holder
                    else -> R.layout.sub_detail_item_image_text_view_holder
                }
            }
            else -> { //无消息的数据
                // Only position 1 reaches this when the list is empty, since getItemCount is then
                // 2.
                return R.layout.item_subscription_detail_no_data
            }
        }
    }

    //头部的布局类
    class HeadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once when the holder is created and reused across binds.
         */
        val llDescription: LinearLayout = itemView.findViewById(R.id.ll_description)//描述区域
        val imageHead: ImageView = itemView.findViewById(R.id.img_head)//头像
        val tvName: TextView = itemView.findViewById(R.id.tv_name)  //名称
        val tvDescription: TextView = itemView.findViewById(R.id.tv_description)    //描述
        val tvStatue: TextView = itemView.findViewById(R.id.tv_statue)  //关注按钮
        val linearFocuse: LinearLayout = itemView.findViewById(R.id.linear_focuse)    //关注按钮
    }

    /**
     * Shared by IMAGE, ARTICLE, VIDEO and any other type; imageType and videoType are the overlay
     * icons switched per type in the bind.
     */
    class ImageTextViewHolder(val seleView: View) : RecyclerView.ViewHolder(seleView) {
        val cvImage: CardView = seleView.findViewById(R.id.cvImage) //卡片
        val tvTime: TextView = seleView.findViewById(R.id.tv_time)  //时间
        val imageConver: ImageView = seleView.findViewById(R.id.img_conver)//封面图
        val imageType: ImageView = seleView.findViewById(R.id.img_type)//类型
        val videoType: ImageView = seleView.findViewById(R.id.video_type)//视频封面类型
        val tvTitle: TextView = seleView.findViewById(R.id.tv_title)//标题
        val tvSubTitle: TextView = seleView.findViewById(R.id.tv_sub_title)//副标题
        val linearText: LinearLayout = seleView.findViewById(R.id.linear_text)//文字
    }

    /**
     * Used only for AUDIO rows; the whole card opens AudioDetailsActivity.
     */
    class VoiceViewHolder(val seleView: View) : RecyclerView.ViewHolder(seleView) {
        val cvAudio: CardView = seleView.findViewById(R.id.cvAudio) //卡片
        val tvTime: TextView = seleView.findViewById(R.id.tv_time)  //时间
        val tvTitle: TextView = seleView.findViewById(R.id.tv_title)//标题
        val tvVoiceTime: TextView = seleView.findViewById(R.id.tv_voice_time)//语音时长
    }

    /**
     * Text rows open their detail screen through taps on tvContent, set in the bind.
     */
    class TextViewHolder(val seleView: View) : RecyclerView.ViewHolder(seleView) {
        val cvText: CardView = seleView.findViewById(R.id.cvText)   //卡片
        val tvtime: TextView = seleView.findViewById(R.id.tv_time)  //时间
        val tvContent: ExpandTextView1 = seleView.findViewById(R.id.tv_content)//文字
    }

    //展示无消息的ViewHolder
    class NoDataViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
