/*
 * Shows the collected favourites as a grid of square cells, each a quarter of the screen width,
 * and loads each image by passing the "content" string from the item's JSON favContent to
 * MoHuGlide.base64Imgs. Taps and long presses on a cell are passed to caller-supplied listeners
 * along with the bound position. The adapter-wide isSelect flag shows or hides every check mark,
 * and each item's own isSelect picks the checked or unchecked icon. Both flags are read only
 * during binding, so a change appears only after the list is rebound.
 */
package com.norribex.im.ui.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.norribex.im.R
import com.norribex.im.control.MoHuGlide
import com.norribex.im.control.Tools
import com.norribex.im.model.CollectionFileItem
import com.google.gson.Gson
import org.json.JSONObject

class MyCollectionImageAdapter(val context: Context, val collections: List<CollectionFileItem>) :
    RecyclerView.Adapter<MyCollectionImageAdapter.ViewHolder>() {

    /**
     * Selection mode for the whole list. When true, every bound cell shows its check mark.
     */
    var isSelect = false
    private val gson = Gson()
    /**
     * Only read inside the click handler, so it must be assigned before the first tap or the
     * access throws UninitializedPropertyAccessException.
     */
    lateinit var onClickListener: OnClickListener
    lateinit var onLongClickListener: (View, Int) -> Boolean

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        //表情
        val emoticonImg: ImageView = itemView.findViewById<ImageView>(R.id.img_emoticon)
        val checkImg: ImageView = itemView.findViewById<ImageView>(R.id.img_change)
        val relativeContent: RelativeLayout = itemView.findViewById<RelativeLayout>(R.id.relative_content)
        val buttomLine: View = itemView.findViewById<View>(R.id.button_line)
        val leftLine: View = itemView.findViewById<View>(R.id.left_line)
        val videoLinear: LinearLayout = itemView.findViewById<LinearLayout>(R.id.linear_video)
        val tvTime: TextView = itemView.findViewById<TextView>(R.id.tv_time)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.emoticon_mannager_view_holder, parent, false
        )
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return collections.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        //根据屏幕宽度计算item宽高
        val imgSize = ((Tools.metrics(context as Activity).widthPixels * 0.25)).toInt()
        val layoutParams = FrameLayout.LayoutParams(imgSize, imgSize)
        holder.relativeContent.layoutParams = layoutParams
        // Padding, line colours and visibility are set again on every bind because recycled views
        // keep the state of earlier items.
        holder.relativeContent.setPadding(0, 0, 0, 0)
        holder.buttomLine.setBackgroundColor(ContextCompat.getColor(context, com.norribex.im.R.color.white))
        holder.leftLine.setBackgroundColor(ContextCompat.getColor(context, com.norribex.im.R.color.white))
        holder.buttomLine.visibility = View.VISIBLE
        holder.leftLine.visibility = View.VISIBLE
        holder.checkImg.visibility = if (isSelect) View.VISIBLE else View.GONE
        val strFavContent = collections[position].favContent
        //如果favcontent为JsonObject
        val jsonObject = JSONObject(strFavContent)
        val imgContent: String?
        //表情内容
        imgContent = jsonObject.getString("content")
        MoHuGlide.getInstance().base64Imgs(imgContent, holder.emoticonImg)

        holder.relativeContent.setOnClickListener {
            onClickListener.onClick(it, position)
        }
        holder.relativeContent.setOnLongClickListener {
            onLongClickListener.invoke(
                it, position
            )
        }

        if (jsonObject.getString("fileType") == "VIDEO") {
            holder.videoLinear.visibility = View.VISIBLE

            // The duration is read as a string and truncated to whole seconds before it is
            // converted to milliseconds. For example, "12.7" becomes 12 and then 12000.
            holder.tvTime.text = Tools.timeChange((jsonObject.getString("duration").toFloat().toLong() * 1000))
        } else {
            holder.videoLinear.visibility = View.GONE
        }
        if (isSelect) {
            holder.checkImg.visibility = View.VISIBLE
        } else {
            holder.checkImg.visibility = View.GONE
        }

        // Each item's own flag picks the filled or empty check icon, independent of the
        // adapter-wide mode.
        if (collections[position].isSelect) {
            holder.checkImg.setImageResource(com.norribex.im.R.mipmap.icon_bq_on_changes)
        } else {
            holder.checkImg.setImageResource(com.norribex.im.R.mipmap.icon_bq_changes)
        }
    }

    interface OnClickListener {
        fun onClick(v: View, postion: Int)
    }
}
