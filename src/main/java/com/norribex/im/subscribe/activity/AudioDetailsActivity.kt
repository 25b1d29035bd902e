/*
 * Plays the audio attached to a subscription SubMessage and shows its publisher, time, text and
 * title. onCreate creates a MediaPlayerHolder, registers this activity as its PlaybackInfoListener
 * and loads the file URL. The holder then reports duration, position, buffering and state through
 * the callbacks, which drive the seek bar, time label, play icon and progress spinner. playStatus
 * holds the last reported state and decides what the play button does, while isPlay records that
 * the user started playback. The player is paused in onStop and released in onDestroy, and sharing
 * forwards a CySubShareImageMessage built the same way as on the article screen.
 */
package com.norribex.im.subscribe.activity

import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.norribex.im.R
import com.norribex.im.message.CySubShareImageMessage
import com.norribex.im.model.SubMessage
import com.norribex.im.ui.activity.ForwardActivity
import com.norribex.im.ui.activity.TitleBaseActivity
import com.norribex.im.ui.interfaces.PlaybackInfoListener
import com.norribex.im.ui.widget.SelectableRoundedImageView
import com.norribex.im.utils.DateUtil
import com.norribex.im.utils.ImageLoaderUtils
import com.norribex.im.utils.MediaPlayerHolder
import com.google.gson.Gson
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

class AudioDetailsActivity : TitleBaseActivity(), PlaybackInfoListener, View.OnClickListener,
    SeekBar.OnSeekBarChangeListener {

    /**
     * Created in onCreate before any click or callback can reach it, and released in onDestroy.
     */
    private lateinit var mediaPlayerIngHolder: MediaPlayerHolder
    /**
     * Holds the last state from onStateChanged. It starts at 2, so the first tap on the play
     * button falls to the else branch and calls play().
     */
    private var playStatus = 2
    /**
     * Set to true only when the user starts playback with play(). onStateChanged clears it when
     * state 0 is reported, and onPlaybackCompleted restarts the track only while it is true.
     */
    private var isPlay = false
    private var subMessage: SubMessage? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_details)
        subMessage=intent.getSerializableExtra("CONTENT_DATA") as SubMessage?
        mediaPlayerIngHolder= MediaPlayerHolder(this)
        mediaPlayerIngHolder.setmPlaybackInfoListener(this)

        initTitleBar()

        subMessage?.let {
            ImageLoaderUtils.displayUserDescritpionImage(it.portrait, findViewById<SelectableRoundedImageView>(R.id.imgPortrait))

            findViewById<TextView>(R.id.tvPublishName).text=it.name
            findViewById<TextView>(R.id.tvPublishTime).text=DateUtil.getDateTimeToMinute(it.createTime)

            val cySubContent = it.contentObj
            findViewById<TextView>(R.id.tvPublishContent).text = cySubContent?.content
            findViewById<TextView>(R.id.tvAudioTitle).text = cySubContent?.name
            val url = cySubContent?.fileUrl
            // Media is loaded only when a SubMessage was supplied. Without one, the holder never
            // receives a URL.
            mediaPlayerIngHolder.loadMedia(url)
        }
        findViewById<ImageView>(R.id.imgPlay).setOnClickListener(this)
        findViewById<TextView>(R.id.tvPublishName).setOnClickListener{
            val intent = Intent(this, SubscriptionDetailActivity::class.java)
            intent.putExtra("ID", subMessage?.senderId)
            startActivity(intent)
        }
        findViewById<SeekBar>(R.id.seekBar).setOnSeekBarChangeListener(this)
    }

    private fun initTitleBar() {
        titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        titleBar.setTitle("详情")
        titleBar.llShare.setOnClickListener {
            toShare()
        }
    }

    private fun toShare() {
        val cySubMessage = CySubShareImageMessage()
        cySubMessage.subId = subMessage?.id
        cySubMessage.subName = subMessage?.name
        cySubMessage.subPortrait = subMessage?.portrait
        cySubMessage.name = subMessage?.contentObj?.name
        cySubMessage.description = subMessage?.contentObj?.duration
        cySubMessage.content = subMessage?.contentObj?.content
        cySubMessage.type = subMessage?.contentObj?.type
        cySubMessage.fileUrl = subMessage?.contentObj?.fileUrl
        cySubMessage.description = subMessage?.contentObj?.descr
        cySubMessage.time = subMessage?.createTime
        cySubMessage.extra = Gson().toJson(subMessage)

        val message = Message.obtain("", Conversation.ConversationType.GROUP, cySubMessage)
        message.content = cySubMessage

        val intent = Intent(this, ForwardActivity::class.java)
        val messageList = arrayListOf<Message>()
        messageList.add(message)
        intent.putParcelableArrayListExtra("forward_message_list", messageList)
        startActivity(intent)
    }

    override fun onPositionChanged(position: Int) {
        findViewById<SeekBar>(R.id.seekBar).progress = position
    }

    override fun onDurationChanged(duration: Int) {
        // The seek bar's range is set to the duration, so onPositionChanged, the buffering scale
        // and seekTo all use the same unit.
        findViewById<SeekBar>(R.id.seekBar).max = duration
        findViewById<TextView>(R.id.tvAudioTime).text = DateUtil.getTimeFromInt(duration)
    }

    override fun onStateChanged(state: Int) {
        playStatus = state
        if (state == 0) {
            isPlay = false
            findViewById<ImageView>(R.id.imgPlay).setImageResource(R.mipmap.icon_audio_stop)
        } else {
            findViewById<ImageView>(R.id.imgPlay).setImageResource(R.mipmap.play_icon)
        }
        // The spinner is hidden 100 ms after any state change, which clears the spinner shown when
        // play() is started from onClick.
        findViewById<ProgressBar>(R.id.progressBar).postDelayed({ findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE }, 100)
    }

    override fun onPlaybackCompleted() {
        findViewById<ImageView>(R.id.imgPlay).setImageResource(R.mipmap.play_icon)
        // Completion restarts playback only when isPlay is true. After 200 ms the spinner is
        // hidden and play() is called again, so the track repeats.
        if (!isPlay) {
            return
        } else {
            findViewById<ProgressBar>(R.id.progressBar).postDelayed({
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
                mediaPlayerIngHolder.play()
            }, 200)
        }
    }

    override fun onPositionBufferingUpdate(mediaPlayer: MediaPlayer?, position: Int) {
        // Buffering arrives as a percentage and is scaled to the seek bar's range. For example, 40
        // with a max of 180000 gives 40 * 180000 / 100 = 72000.
        findViewById<SeekBar>(R.id.seekBar).secondaryProgress =
            position * findViewById<SeekBar>(R.id.seekBar).max / 100
    }

    override fun onStop() {
        super.onStop()
        // Audio stops when the screen is no longer visible. Nothing here resumes it when the user
        // returns.
        mediaPlayerIngHolder.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the holder's player once the activity is being destroyed.
        mediaPlayerIngHolder.release()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imgPlay -> {
                // state 0 pauses, state 1 resumes, any other state starts playback
                when (playStatus) {
                    0 -> {
                        mediaPlayerIngHolder.pause()
                    }
                    1 -> {
                        mediaPlayerIngHolder.start()
                    }
                    else -> {
                        mediaPlayerIngHolder.play()
                        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                        // Records that the user started playback, which turns on the repeat in
                        // onPlaybackCompleted.
                        isPlay = true
                    }
                }
            }
        }

    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // Seeking happens only when the user releases the thumb, using the same units as the max
        // set in onDurationChanged. onProgressChanged is empty, so dragging alone does not move
        // playback.
        seekBar?.let { mediaPlayerIngHolder.seekTo(it.progress) }
    }
}
