/*
 * Shows a list of audio clips fetched through the view model, lets the user preview them, and
 * returns the chosen clip's URL and name to the calling activity. The activity is the playback
 * listener of its own MediaPlayerHolder. A play tap loads the clip, the holder's duration callback
 * marks it playing and starts playback half a second later, and the completion callback clears the
 * flag. The list is owned here and changed in place, so the adapter, which holds the same list,
 * only needs a notify to redraw.
 */
package com.norribex.im.subscribe.activity

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.norribex.im.R
import com.norribex.im.model.Resource
import com.norribex.im.model.Status
import com.norribex.im.model.SubAudio
import com.norribex.im.subscribe.adapter.AudioListAdapter
import com.norribex.im.ui.activity.TitleBaseActivity
import com.norribex.im.ui.interfaces.PlaybackInfoListener
import com.norribex.im.utils.MediaPlayerHolder
import com.norribex.im.viewmodel.SubscriptionViewModel

import kotlinx.android.synthetic.main.activity_audio_list.*

class AudioListActivity : TitleBaseActivity(),
        PlaybackInfoListener {

    private lateinit var subscriptionViewModel: SubscriptionViewModel
    // The same instance is given to the adapter, so it must be changed in place and never
    // reassigned, or the adapter would keep showing the old list.
    private var list: MutableList<SubAudio> = mutableListOf()
    private lateinit var mediaPlayerIngHolder: MediaPlayerHolder
    private lateinit var mAdapter: AudioListAdapter
    // The clip whose play button was last tapped, so the duration and completion callbacks know
    // which row to update.
    private lateinit var mSubAudio: SubAudio
    private var isLoadFinished: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_list)
        mediaPlayerIngHolder = MediaPlayerHolder(this)
        mediaPlayerIngHolder.setmPlaybackInfoListener(this)
        initTitleBar()
        // Must run before initViewModel, because the observer there calls mAdapter.
        initAdapter()
        initViewModel()
    }

    private fun initViewModel() {
        subscriptionViewModel =
            ViewModelProviders.of(this).get(SubscriptionViewModel::class.java)
        subscriptionViewModel.audioFileResult.observe(this,
            object : Observer<Resource<List<SubAudio>>> {
                override fun onChanged(t: Resource<List<SubAudio>>?) {
                    // Only successful results are used; loading and error states leave the list
                    // unchanged.
                    if (t!!.status == Status.SUCCESS) {
                        val data = t.data
                        if (data != null) {
                            list.addAll(data)
                            mAdapter.notifyDataSetChanged()
                        }
                    }
                }
            })
        // Issued after the observer is registered, so the result reaches onChanged.
        subscriptionViewModel.requestAudioFile()
    }

    // Called by the holder when a clip ends; it clears the flag and redraws so the row no longer
    // shows as playing.
    override fun onPlaybackCompleted() {
        isLoadFinished = true
        if (mSubAudio != null) {
            mSubAudio.isPlay = false
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun onStateChanged(state: Int) {
    }

    private fun initAdapter() {
        mAdapter = AudioListAdapter(this, list, mediaPlayerIngHolder)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        mAdapter.setItemClickListener(object : AudioListAdapter.ItemClick {
            // Choosing a row ends the activity with RESULT_OK and passes the clip's url and name
            // under the AUDIO_URL and AUDIO_TITLE keys.
            override fun onItemClick(subAudio: SubAudio, position: Int) {
                val intent = Intent()
                intent.putExtra("AUDIO_URL", subAudio.url)
                intent.putExtra("AUDIO_TITLE", subAudio.name)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
        mAdapter.setAudioPlayClickListener(object : AudioListAdapter.AudioClick {
            override fun onItemClick(subAudio: SubAudio, position: Int) {
                mSubAudio = subAudio
                // Tapping a playing clip pauses it and redraws only that row.
                if (subAudio.isPlay) {
                    subAudio.isPlay = false
                    mediaPlayerIngHolder.pause()
                    mAdapter.notifyItemChanged(position)
                } else {
                    // Clears every row's flag so at most one clip shows as playing. The tapped
                    // clip is flagged later, in onDurationChanged, once loading reports a
                    // duration.
                    for (audio in list) {
                        audio.isPlay = false
                    }
                    mediaPlayerIngHolder.loadMedia(subAudio.url)
                    if (mediaPlayerIngHolder.isPlaying) {
                        mediaPlayerIngHolder.pause()
                        mediaPlayerIngHolder.reset()
                        return
                    }
                }

            }

        })
    }

    private fun initTitleBar() {
        titleBar.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.blank
            )
        )
        titleBar.setTitle("选择音频")
    }

    // Fired by the holder after loadMedia. It marks mSubAudio playing, redraws all rows, then
    // posts play() on the recycler view to run 500 ms later.
    override fun onDurationChanged(duration: Int) {
        mSubAudio.isPlay = true
        mAdapter.notifyDataSetChanged()
        recyclerView.postDelayed(object : Runnable {
            override fun run() {
                mediaPlayerIngHolder.play()
            }
        }, 500)
    }

    override fun onPositionChanged(position: Int) {
    }

    override fun onPositionBufferingUpdate(mediaPlayer: MediaPlayer?, position: Int) {
    }

    override fun onStop() {
        super.onStop()
        // Pauses when the screen is hidden; the player is freed only in onDestroy.
        mediaPlayerIngHolder.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mediaPlayerIngHolder.release()
    }
}
