/*
 * Shows a list of SubAudio items as rows, each with a name, a play-state icon and a progress
 * spinner. onBindViewHolder picks the icon from each item's isPlay flag and hides the spinner.
 * Tapping the play area shows the spinner and passes the item and its position to the AudioClick
 * listener, while tapping the row passes them to ItemClick. Both listeners must be set through the
 * two setters before any row is tapped.
 */
package com.norribex.im.subscribe.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norribex.im.R
import com.norribex.im.model.SubAudio
import com.norribex.im.utils.MediaPlayerHolder

class AudioListAdapter(
    var context: Context,
    private var audios: List<SubAudio>,
    var mediaPlayerIngHolder: MediaPlayerHolder
) : RecyclerView.Adapter<AudioListAdapter.MyRecyclerViewHolder>() {


    /**
     * Being lateinit, a tap before setItemClickListener runs throws
     * UninitializedPropertyAccessException; audioClick works the same way with
     * setAudioPlayClickListener.
     */
    private lateinit var itemClick: ItemClick
    private lateinit var audioClick: AudioClick

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyRecyclerViewHolder {

        val mInflater: LayoutInflater = LayoutInflater.from(context)
        return MyRecyclerViewHolder(mInflater.inflate(R.layout.item_audio_list, parent, false))
    }


    override fun getItemCount(): Int {
        return audios.size

    }

    override fun onBindViewHolder(holder: MyRecyclerViewHolder, position: Int) {

        holder.tvAudioName.text = audios[position].name
        // Both branches hide the spinner, so every rebind of this row clears the spinner that a
        // play tap showed.
        if (audios[position].isPlay) {
            holder.progressBar.visibility = View.GONE
            holder.imgPlayStatus.setImageResource(R.mipmap.icon_audio_stop)
        } else {

            holder.progressBar.visibility = View.GONE
            holder.imgPlayStatus.setImageResource(R.mipmap.play_icon)
        }

        holder.flPlayAudio.setOnClickListener {
            // The spinner stays visible until this row is bound again.
            holder.progressBar.visibility = View.VISIBLE
            audioClick.onItemClick(audios[position],position)

        }

        holder.rlAudio.setOnClickListener {
            itemClick.onItemClick(audios[position],position)
        }

    }

    /**
     * Looks up the row's five views once, when the holder is created, so binding only sets their
     * content.
     */
    class MyRecyclerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var rlAudio: RelativeLayout = view.findViewById(R.id.rlAudio)
        var tvAudioName: TextView = view.findViewById(R.id.tvAudioName)
        var imgPlayStatus: ImageView = view.findViewById(R.id.imgPlayStatus)
        var flPlayAudio: FrameLayout = view.findViewById(R.id.flPlayAudio)
        var progressBar: ProgressBar = view.findViewById(R.id.progressBar)

    }


    interface ItemClick {
        fun onItemClick(subAudio: SubAudio, position: Int)
    }

    /**
     * Same signature as ItemClick, but fired only from the flPlayAudio play area.
     */
    interface AudioClick {
        fun onItemClick(subAudio: SubAudio, position: Int)
    }


    fun setItemClickListener(itemClick: ItemClick) {
        this.itemClick = itemClick
    }

    fun setAudioPlayClickListener(audioClick: AudioClick) {
        this.audioClick = audioClick
    }

}
