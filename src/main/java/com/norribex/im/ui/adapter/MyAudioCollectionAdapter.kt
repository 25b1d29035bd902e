/*
 * Shows saved voice items in a RecyclerView, with each row filled from a JSON string stored in the
 * item's favContent. Binding parses that JSON for the duration, send time and sender name, then
 * forwards taps and long presses with the row's position to two caller-supplied lambdas. Both
 * lambdas must be assigned before the first touch.
 */
package com.norribex.im.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norribex.im.R
import com.norribex.im.control.Tools
import com.norribex.im.model.CollectionFileItem
import com.tencent.bugly.crashreport.CrashReport

import org.json.JSONObject

class MyAudioCollectionAdapter(
    private val context: Context,
    private val collections: List<CollectionFileItem>
) : RecyclerView.Adapter<MyAudioCollectionAdapter.VoiceViewHolder>() {
    /**
     * Its Boolean return is passed back from the long-click handler, so returning true marks the
     * press as consumed.
     */
    lateinit var onLongClickListener: (view: View, position: Int) -> Boolean
    lateinit var onClickListener: (view: View, position: Int) -> Unit

    class VoiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgVoice: ImageView = itemView.findViewById(R.id.img_voice)
        val tvVoiceTime: TextView = itemView.findViewById(R.id.tvVoiceTime)
        val tvTime: TextView = itemView.findViewById(R.id.tvTime)
        val tvSendName: TextView = itemView.findViewById(R.id.tvSendName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoiceViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.my_voice_collection, parent, false)
        return VoiceViewHolder(view)
    }

    override fun getItemCount() = collections.size

    override fun onBindViewHolder(holder: VoiceViewHolder, position: Int) {
        val item = collections[position]

        holder.tvVoiceTime.text = ""
        holder.tvTime.text = ""
        holder.tvSendName.text = ""
        try {
            // A parse error, missing key or non-numeric sendTime lands in the catch and is posted
            // to the crash reporter. Binding still goes on to attach the listeners.
            val jsonObject = JSONObject(item.favContent)
            holder.tvVoiceTime.text = jsonObject.getString("duration")
            // sendTime is stored as text, so it is converted to a Long before being formatted with
            // a day-only pattern.
            holder.tvTime.text = Tools.timeChange("yyyy-MM-dd", jsonObject.getString("sendTime").toLong())
            // An empty displayName shows a fixed placeholder label instead.
            holder.tvSendName.text = if (jsonObject.getString("displayName") == "") "未知" else jsonObject.getString("displayName")
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }

        holder.itemView.setOnLongClickListener { view ->
            onLongClickListener(view, position)
        }

        holder.itemView.setOnClickListener { view ->
            onClickListener(view, position)
        }
    }

}
