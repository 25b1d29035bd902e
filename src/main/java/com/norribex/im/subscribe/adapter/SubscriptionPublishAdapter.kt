/*
 * Binds a list of published subscription messages to a RecyclerView, with an optional header row
 * at adapter position 0 that moves every message down by one. getItemViewType and
 * onCreateViewHolder choose between the header holder and the message holder. onBindViewHolder
 * fills each message row by content type (IMAGE, ARTICLE, VIDEO, TEXT, AUDIO) and sets two click
 * targets. Tapping the row opens the matching details activity with the SubMessage passed as the
 * CONTENT_DATA extra. Tapping the more area opens a delete dialog, which reports the message id
 * and adapter position to the listener set through setItemDeleteClickListener.
 */
package com.norribex.im.subscribe.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.norribex.im.R
import com.norribex.im.model.SubMessage
import com.norribex.im.subscribe.activity.ArticleDetailsActivity
import com.norribex.im.subscribe.activity.AudioDetailsActivity
import com.norribex.im.subscribe.activity.PictureDetailsActivity
import com.norribex.im.subscribe.activity.SubscriptionPublishActivity
import com.norribex.im.subscribe.activity.TextDetailActivity
import com.norribex.im.subscribe.activity.VideoDetailsActivity
import com.norribex.im.ui.dialog.DelFriendCommentDialog
import com.norribex.im.ui.widget.SelectableRoundedImageView
import com.norribex.im.utils.DateUtil
import com.norribex.im.utils.ImageLoaderUtils

class SubscriptionPublishAdapter(var context: Context, private var mDatas: MutableList<SubMessage>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until setHeader is called; while it is null getItemCount reports only the messages, and
     * once it is set one extra row is counted for the header.
     */
    private var mHeaderView: View? = null
    /**
     * Receives confirmed deletes from showDeleteDialog; being lateinit, reading it before
     * setItemDeleteClickListener has run throws UninitializedPropertyAccessException.
     */
    private lateinit var itemDeleteClick: DeleteItemClick

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder to decide
     * which holder to build.
     */
    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_NORMAL = 1
    }

    /**
     * 加载ViewHolder，判断是否是HeaderView
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The header holder wraps the single stored mHeaderView instead of inflating a new view.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return HeaderViewHolder(mHeaderView!!)
        }
        // Inflated with the parent and attachToRoot false, so layout params come from the
        // RecyclerView while the RecyclerView does the attaching itself.
        val view = LayoutInflater.from(context).inflate(R.layout.item_subscription_publish, parent, false)
        return RecyclerViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Example: three messages plus a header give 4 rows, the header at 0 and the messages at 1
        // to 3.
        return if (mHeaderView == null) mDatas.size else mDatas.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The header shows the size of mDatas, so three entries produce a line saying there are 3
        // publish records in total.
        if (holder is HeaderViewHolder) {
            //可以在此为HeaderView添加数据
            holder.tvPublishNumber.text = "共" + mDatas.size + "条发布记录"
        }
        if (holder is RecyclerViewHolder) {
            // One is subtracted because the header occupies position 0, so adapter position 1 maps
            // to mDatas[0].
            val dataBean = mDatas[position - 1]
            holder.tvSendTimeDate.text = DateUtil.getDateTimeToMinute(dataBean.createTime) + " 发送完毕"
            holder.tvSendPeople.text = "发送人数：" + dataBean.receiverNum + "人"
            // Shared views are reset before the type switch because holders are recycled; without
            // this, a holder last used for TEXT (media hidden) or VIDEO (flag shown) would carry
            // that state into the next message bound to it.
            holder.flMediaType.visibility = View.VISIBLE
            holder.imgAudioFlag.visibility = View.GONE
            holder.imgVideoFlag.visibility = View.GONE
            holder.tvContent.setTextColor(ContextCompat.getColor(context, R.color.color_black_text))
            when (dataBean.contentObj.type) {
                "IMAGE" -> {
                    if (dataBean.contentObj.fileUrl.isNotEmpty()) {
                        // fileUrl can hold several comma-separated URLs and only the first becomes
                        // the thumbnail, so "a.jpg,b.jpg" shows a.jpg.
                        val img = dataBean.contentObj.fileUrl.split(",")
                        ImageLoaderUtils.displayUserDescritpionImage(img[0], holder.imgPicture)
                    }
                    // An image without a caption shows a placeholder label in a different colour
                    // instead of empty text.
                    if (dataBean.contentObj.content.isEmpty()) {
                        holder.tvContent.text = "【图片消息】"
                        holder.tvContent.setTextColor(ContextCompat.getColor(context, R.color.c_0B3282))
                    } else {
                        holder.tvContent.text = dataBean.contentObj.content
                        holder.tvContent.setTextColor(ContextCompat.getColor(context, R.color.color_black_text))
                    }
                }
                "ARTICLE" -> {
                    holder.tvContent.text = dataBean.contentObj.name
                    ImageLoaderUtils.displayUserDescritpionImage(
                        dataBean.contentObj.fileUrl,
                        holder.imgPicture
                    )
                }
                "VIDEO" -> {
                    val imageUrl = dataBean.contentObj.fileUrl
                    // The thumbnail comes from the video itself: frame(500000) asks Glide for the
                    // frame at 500000 microseconds, half a second in, and centerCrop fills the
                    // view.
                    Glide.with(context)
                        .load(imageUrl)
                        .apply(
                            RequestOptions().frame(500000).centerCrop()
                        )
                        .into(holder.imgPicture)
                    holder.tvContent.text = dataBean.contentObj.name
                    holder.imgAudioFlag.visibility = View.GONE
                    holder.imgVideoFlag.visibility = View.VISIBLE
                }
                "TEXT" -> {
                    holder.tvContent.text = dataBean.contentObj.content
                    // Text messages have no media, so the whole media frame is hidden.
                    holder.flMediaType.visibility = View.GONE
                }
                "AUDIO" -> {
                    // Audio has no picture, so an empty URL is passed and the view gets a plain
                    // background colour with the audio flag shown over it.
                    ImageLoaderUtils.displayUserDescritpionImage("", holder.imgPicture)
                    holder.imgPicture.setBackgroundColor(Color.parseColor("#F2F2F2"))
                    holder.tvContent.text = dataBean.contentObj.content
                    holder.imgAudioFlag.visibility = View.VISIBLE
                    holder.imgVideoFlag.visibility = View.GONE
                }
            }
            // Listeners are set on every bind so they capture the current dataBean and position;
            // the position is the adapter position, header included.
            holder.llMore.setOnClickListener {
                showDeleteDialog(dataBean, position)
            }
            // Opens the details screen for the message type; putExtra with a SubMessage only
            // compiles if SubMessage is Parcelable or Serializable.
            holder.llItemBox.setOnClickListener {
                when (dataBean.contentObj.type) {
                    "ARTICLE" -> {
                        val intent = Intent(context, ArticleDetailsActivity::class.java)
                        intent.putExtra("CONTENT_DATA", dataBean)
                        intent.putExtra("PAGE_SOURCE", "")
                        context.startActivity(intent)
                    }
                    "TEXT" -> {
                        val intent = Intent(context, TextDetailActivity::class.java)
                        intent.putExtra("CONTENT_DATA", dataBean)
                        context.startActivity(intent)
                    }
                    "AUDIO" -> {
                        val intent = Intent(context, AudioDetailsActivity::class.java)
                        intent.putExtra("CONTENT_DATA", dataBean)
                        context.startActivity(intent)
                    }
                    "IMAGE" -> {
                        val intent = Intent(context, PictureDetailsActivity::class.java)
                        intent.putExtra("CONTENT_DATA", dataBean)
                        context.startActivity(intent)
                    }
                    "VIDEO" -> {
                        val intent = Intent(context, VideoDetailsActivity::class.java)
                        intent.putExtra("CONTENT_DATA", dataBean)
                        context.startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * On confirm, forwards the message id and the position captured at bind time to
     * itemDeleteClick. The dialog is shown only when context is a SubscriptionPublishActivity,
     * because it needs that activity's fragment manager; with any other context nothing appears.
     */
    private fun showDeleteDialog(dataBean: SubMessage, position: Int) {
        val dialog = DelFriendCommentDialog()
        dialog.setmOnDelClick(object : DelFriendCommentDialog.DelClickListener {
            override fun onClearClick() {
                itemDeleteClick.onItemClick(dataBean.id, position)
            }
        })
        (context as? SubscriptionPublishActivity)?.takeIf { it.supportFragmentManager != null }
            ?.let { dialog.show(it.supportFragmentManager!!, "delete_publish_content") }
    }

    /**
     * Notifying an insert at 0 makes the RecyclerView add the header row and move the existing
     * messages down one position.
     */
    fun setHeader(headerView: View) {
        mHeaderView = headerView
        notifyItemInserted(0)
    }

    /**
     * The header layout must contain a TextView with id tvPublishNumber, otherwise assigning the
     * non-null property fails when the holder is created.
     */
    internal inner class HeaderViewHolder(headerView: View) : RecyclerView.ViewHolder(headerView) {
        var tvPublishNumber: TextView = headerView.findViewById(R.id.tvPublishNumber)
    }

    /**
     * Looks up each child view of item_subscription_publish once, so each bind reuses these
     * references instead of searching the view tree.
     */
    internal class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var llItemBox: LinearLayout = itemView.findViewById(R.id.llItemBox)
        var tvSendTimeDate: TextView = itemView.findViewById(R.id.tvSendTimeDate)
        var tvContent: TextView = itemView.findViewById(R.id.tvContent)
        var tvSendPeople: TextView = itemView.findViewById(R.id.tvSendPeople)
        var flMediaType: FrameLayout = itemView.findViewById(R.id.flMediaType)
        var imgPicture: SelectableRoundedImageView = itemView.findViewById(R.id.imgPicture)
        var imgAudioFlag: ImageView = itemView.findViewById(R.id.imgAudioFlag)
        var imgVideoFlag: ImageView = itemView.findViewById(R.id.imgVideoFlag)
        var llMore: LinearLayout = itemView.findViewById(R.id.llMore)
    }

    override fun getItemViewType(position: Int): Int {
        // Position 0 is always reported as the header type.
        return if (position == 0) TYPE_HEADER else TYPE_NORMAL
    }

    fun setItemDeleteClickListener(itemClick: DeleteItemClick){
        this.itemDeleteClick = itemClick
    }

    /**
     * Callback for a confirmed delete, receiving the message id and its adapter position, which is
     * one more than its index in mDatas when a header is set.
     */
    interface DeleteItemClick {
        fun onItemClick(id: String, position: Int)
    }
}
