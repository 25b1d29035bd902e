/*
 * Shows a favourites list in a RecyclerView: a header row of three shortcuts at position 0,
 * followed by one row per CollectionFileItem. getItemViewType picks a layout resource id from each
 * item's favType. onCreateViewHolder inflates that id and wraps it in the matching holder.
 * onBindViewHolder then fills the row by parsing the item's favContent JSON, with Gson for file
 * rows and JSONObject for album and voice rows. Parse failures are reported through Bugly's
 * CrashReport instead of being thrown, and row taps are sent to the caller's lambdas.
 */
package com.norribex.im.ui.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norribex.im.R
import com.norribex.im.control.MoHuGlide
import com.norribex.im.control.Tools
import com.norribex.im.model.CollectionFileItem
import com.norribex.im.model.FileContent
import com.norribex.im.ui.activity.MyAudioCollectionActivity
import com.norribex.im.ui.activity.MyCollectionFileActivity
import com.norribex.im.ui.activity.MyCollectionImageActivity
import com.google.gson.Gson
import com.tencent.bugly.crashreport.CrashReport

import java.math.BigDecimal

import org.json.JSONObject

/**
 * When isLongClick is false, no long-click listener is attached, so onLongClickListner may be left
 * unassigned.
 */
class MyCollectionAdapter2(
    private val context: Context,
    private val collections: List<CollectionFileItem>,
    private val isLongClick: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * A single Gson instance is reused for every file-row bind instead of being created per row.
     */
    private val gson = Gson()
    /**
     * Must be assigned before any non-header row is tapped; reading an unassigned lateinit
     * property throws UninitializedPropertyAccessException.
     */
    lateinit var onClicklistener: (View, Int) -> Unit
    /**
     * The Boolean result is returned from the long-click listener, so true consumes the event.
     */
    lateinit var onLongClickListner: (View, Int) -> Boolean

    /**
     * Holds the header's three tappable areas, each of which opens its own activity.
     */
    class HeardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val linearFile: LinearLayout = itemView.findViewById(R.id.linearFile)
        val linearVideo: LinearLayout = itemView.findViewById(R.id.linearVideo)
        val linearVoice: LinearLayout = itemView.findViewById(R.id.linearVoice)
    }

    class FileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgType: ImageView = itemView.findViewById(R.id.imgType)
        val tvFileName: TextView = itemView.findViewById(R.id.tvFileName)
        val tvFileSize: TextView = itemView.findViewById(R.id.tvFileSize)
        val tvTime: TextView = itemView.findViewById(R.id.tvTime)
        val tvSendName: TextView = itemView.findViewById(R.id.tvSendName)
    }

    /**
     * imgPlayer is the overlay that is hidden for still images.
     */
    class AlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgCover: ImageView = itemView.findViewById(R.id.imgCover)
        val imgPlayer: ImageView = itemView.findViewById(R.id.imgPlayer)
        val tvTime: TextView = itemView.findViewById(R.id.tvTime)
        val tvSendName: TextView = itemView.findViewById(R.id.tvSendName)
    }

    class VoiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgVoice: ImageView = itemView.findViewById(R.id.img_voice)
        val tvVoiceTime: TextView = itemView.findViewById(R.id.tvVoiceTime)
        val tvTime: TextView = itemView.findViewById(R.id.tvTime)
        val tvSendName: TextView = itemView.findViewById(R.id.tvSendName)
    }


    /**
     * The view type is the layout resource id itself, so it is inflated directly and only used to
     * choose the holder class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.my_voice_collection -> {
                val itemView =
                    LayoutInflater.from(context).inflate(viewType, parent, false)
                VoiceViewHolder(itemView)
            }

            R.layout.my_album_collection -> {
                val itemView =
                    LayoutInflater.from(context).inflate(viewType, parent, false)
                AlbumViewHolder(itemView)
            }

            R.layout.my_collection_item_file2 -> {
                val itemView =
                    LayoutInflater.from(context).inflate(viewType, parent, false)
                FileViewHolder(itemView)
            }

            else -> {
                val itemView =
                    LayoutInflater.from(context).inflate(viewType, parent, false)
                HeardViewHolder(itemView)
            }
        }
    }

    // One extra row for the header at position 0
    override fun getItemCount(): Int {
        return collections.size + 1
    }

    private fun refreshViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val collectionFileItem = collections[position - 1]
        val voiceHolder = holder is VoiceViewHolder

    }

    /**
     * Header and item rows share this method, and the holder type decides which branch fills the
     * row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeardViewHolder) {
            holder.linearFile.setOnClickListener {
                // Each header area starts its activity with an explicit Intent and no extras.
                val file = Intent()
                file.setClass(
                    context,
                    MyCollectionFileActivity::class.java
                )
                context.startActivity(file)
            }
            holder.linearVideo.setOnClickListener {
                val image = Intent()
                image.setClass(
                    context,
                    MyCollectionImageActivity::class.java
                )
                context.startActivity(image)
            }
            holder.linearVoice.setOnClickListener {
                val voice = Intent()
                voice.setClass(
                    context,
                    MyAudioCollectionActivity::class.java
                )
                context.startActivity(voice)
            }
        } else {
            // Subtracts one because position 0 is the header, so position 1 maps to
            // collections[0].
            val collectionFileItem = collections[position - 1]
            if (holder is FileViewHolder) {
                try {
                    // Any JSON or conversion failure inside this try jumps to the catch, leaving
                    // the rest of the row as previously bound.
                    val content = gson.fromJson(
                        collectionFileItem.favContent,
                        FileContent::class.java
                    )
                    // The match is exact and case-sensitive, so only the listed spellings of rar
                    // and zip are covered; any other type, such as "Zip", gets the fallback icon.
                    when (content.fileType) {
                        "html" -> holder.imgType.setImageResource(R.mipmap.html_icon)
                        "text" -> holder.imgType.setImageResource(R.mipmap.txt_icon)
                        "RAR" -> holder.imgType.setImageResource(R.mipmap.sc_zip_icon)
                        "rar" -> holder.imgType.setImageResource(R.mipmap.sc_zip_icon)
                        "pdf" -> holder.imgType.setImageResource(R.mipmap.pdf_icon)
                        "zip" -> holder.imgType.setImageResource(R.mipmap.sc_zip_icon)
                        "ZIP" -> holder.imgType.setImageResource(R.mipmap.sc_zip_icon)
                        "word" -> holder.imgType.setImageResource(R.mipmap.word_icon)
                        "excel" -> holder.imgType.setImageResource(R.mipmap.exl_icon)
                        "powerpoint" -> holder.imgType.setImageResource(R.mipmap.ppt_icon)
                        else -> holder.imgType.setImageResource(R.mipmap.what_icon)
                    }
                    holder.tvFileName.text = content.fileName
                    // Sizes under 1 MiB are shown in KB and larger ones in M, with two decimals
                    // rounded half up. For example, 1536 becomes "1.50KB  " and 1572864 becomes
                    // "1.50M  ".
                    if (content.fileSize.toLong() < 1024 * 1024) {
                        val number = BigDecimal(content.fileSize)
                        val rs = number.divide(
                            BigDecimal(1024), 2,
                            BigDecimal.ROUND_HALF_UP
                        )
                        holder.tvFileSize.text = rs.toString() + "KB" + "  "
                    } else {
                        val number = BigDecimal(content.fileSize)
                        val rs =
                            number.divide(
                                BigDecimal(1024 * 1024),
                                2,
                                BigDecimal.ROUND_HALF_UP
                            )
                        // Only setting the text is guarded here, and the outer catch still covers
                        // the division and parsing.
                        try {
                            holder.tvFileSize.text = rs.toString() + "M" + "  "
                        } catch (e: Exception) {
                            CrashReport.postCatchedException(e)
                        }
                    }
                    // sendTime is converted to a Long and passed with the date-only pattern, so
                    // the time of day is not shown.
                    holder.tvTime.text = Tools.timeChange("yyyy-MM-dd", content.sendTime.toLong())
                    // An empty displayName is replaced with a fixed placeholder label.
                    if (content.displayName.equals("")) {
                        holder.tvSendName.text = "未知"
                    } else {
                        holder.tvSendName.text = content.displayName
                    }

                } catch (e: Exception) {
                    CrashReport.postCatchedException(e)
                }
            }

            // Unlike file rows, album rows read fields by key, and getString throws JSONException
            // for a missing key, which ends the bind at that field.
            if (holder is AlbumViewHolder) {
                try {
                    val albumContent = JSONObject(collectionFileItem.favContent)
                    // The play overlay is hidden only when fileType is exactly "IMAGE"; any other
                    // value shows it.
                    if (albumContent.getString("fileType").equals("IMAGE")) {
                        holder.imgPlayer.visibility = View.GONE
                    } else {
                        holder.imgPlayer.visibility = View.VISIBLE
                    }
                    // The "content" string and the cover view are handed to MoHuGlide's base64Imgs
                    // to load the cover image.
                    MoHuGlide.getInstance()
                        .base64Imgs(albumContent.getString("content"), holder.imgCover)
                    holder.tvTime.text =
                        Tools.timeChange("yyyy-MM-dd", albumContent.getString("sendTime").toLong())
                    if (albumContent.getString("displayName").equals("")) {
                        holder.tvSendName.text = "未知"
                    } else {
                        holder.tvSendName.text = albumContent.getString("displayName")
                    }
                } catch (e: Exception) {
                    CrashReport.postCatchedException(e)
                }
            }
            // The three text fields are cleared first, so a recycled holder never keeps another
            // item's text if parsing stops part way.
            if (holder is VoiceViewHolder) {
                holder.tvVoiceTime.text = ""
                holder.tvTime.text = ""
                holder.tvSendName.text = ""
                try {
                    val voiceContent = JSONObject(collectionFileItem.favContent)
                    // duration is shown as raw text without formatting.
                    holder.tvVoiceTime.text = voiceContent.getString("duration")
                    holder.tvTime.text =
                        Tools.timeChange("yyyy-MM-dd", voiceContent.getString("sendTime").toLong())
                    if (voiceContent.getString("displayName").equals("")) {
                        holder.tvSendName.text = "未知"
                    } else {
                        holder.tvSendName.text = voiceContent.getString("displayName")
                    }
                } catch (e: java.lang.Exception) {
                    CrashReport.postCatchedException(e)
                }
            }
            // The lambda receives the adapter position, which is one more than the item's index in
            // collections.
            holder.itemView.setOnClickListener { view ->
                onClicklistener.invoke(view, position)
            }
            // The long-click listener is set only when the flag is true, and it is never cleared,
            // so the flag is expected to stay fixed for the adapter's lifetime.
            if (isLongClick){
                holder.itemView.setOnLongClickListener { view ->
                    onLongClickListner.invoke(view, position)
                }
            }
        }
    }

    /**
     * Returns layout ids as view types, which keeps them distinct without a separate constant
     * table.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            R.layout.my_collection_itme_heard2
        } else {
            // Uses the same offset as onBindViewHolder, so favType is read from the item actually
            // shown at this row.
            val collectionFileItem = collections[position - 1]
            // Any favType other than AUDIO or ALBUM, including unknown values, is drawn with the
            // file layout.
            when (collectionFileItem.favType) {
                "FILE" -> R.layout.my_collection_item_file2
                "AUDIO" -> R.layout.my_voice_collection
                "ALBUM" -> R.layout.my_album_collection
                else -> R.layout.my_collection_item_file2
            }
        }
    }
}
