/*
 * Runs a screen that publishes an audio item to a subscription. It restores an unsent draft from
 * shared preferences, lets the user pick audio through AudioListActivity, previews it with
 * MediaPlayerHolder and sends the result through SubscriptionViewModel. The holder reports back
 * through the PlaybackInfoListener callbacks, which update the seek bar, the duration label, the
 * play icon and playStatus. The play button then reads playStatus to choose between pause, resume
 * and a fresh play. The draft is kept under the "AUDIO_EDITOR_DATA" key: it is written when the
 * user saves on back, and set to an empty string when the user discards or a publish succeeds.
 */
package com.norribex.im.subscribe.activity

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.norribex.im.R
import com.norribex.im.model.Resource
import com.norribex.im.model.Status
import com.norribex.im.model.SubContent
import com.norribex.im.net.SharedpreferencesHelper
import com.norribex.im.ui.activity.TitleBaseActivity
import com.norribex.im.ui.dialog.CommonDialog
import com.norribex.im.ui.interfaces.CustomClickListener
import com.norribex.im.ui.interfaces.PlaybackInfoListener
import com.norribex.im.utils.ColorUtil
import com.norribex.im.utils.DateUtil
import com.norribex.im.utils.DimenUtils
import com.norribex.im.utils.MediaPlayerHolder
import com.norribex.im.utils.ToastUtils
import com.norribex.im.viewmodel.SubscriptionViewModel
import com.google.gson.Gson

/**
 * Acts as its own click, playback and seek bar listener, so every callback reads and writes the
 * same fields below.
 */
class PublishAudioActivity : TitleBaseActivity(), View.OnClickListener, PlaybackInfoListener,
        SeekBar.OnSeekBarChangeListener {
    private lateinit var subscriptionViewModel: SubscriptionViewModel

    /**
     * An empty value means no audio has been chosen. In that state publishAudioData refuses to
     * send, and onBackPressed skips the save dialog if the text is also empty.
     */
    private var audioUrl = ""

    /**
     * Set when the user starts or resumes playback, and cleared on pause or on a reported state 0.
     * onPlaybackCompleted reads it to decide whether to start the audio again.
     */
    private var isPlay = false
    // 播放器上报的状态：0 暂停处理，1 继续播放，其他值重新播放
    private var playStatus = 2


    /**
     * Read from the launching intent and passed unchanged as the first argument of every publish
     * call.
     */
    private var subscriptionId:String = ""

    private lateinit var mediaPlayerIngHolder: MediaPlayerHolder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_audio)
        subscriptionId = intent.getStringExtra("SUBSCRIPTION_ID")
        // The holder must exist and have this listener before the draft block below calls
        // loadMedia, so that load callbacks reach this activity.
        mediaPlayerIngHolder = MediaPlayerHolder(this);
        mediaPlayerIngHolder.setmPlaybackInfoListener(this)

        //获取音频的编辑内容
        val helper = SharedpreferencesHelper.getInstance()
        val string: String = helper.getString("AUDIO_EDITOR_DATA")
        // A cleared draft is stored as an empty string, which Gson parses to null, so the restore
        // block is skipped and the screen opens blank.
        val  editorData: SubContent? = Gson().fromJson(string, SubContent::class.java)
        //设置编辑的内容
        if (editorData!=null) {
            val tvAudioTitle = findViewById<TextView>(R.id.tvAudioTitle)
            tvAudioTitle.text = editorData.name
            val tvContent = findViewById<EditText>(R.id.tvContent)
            tvContent.setText(editorData.content)
            // The title and text are restored whatever the draft holds. Only a non-empty fileUrl
            // swaps the add button for the player box and loads the audio.
            if (editorData.fileUrl.isNotEmpty()) {
                audioUrl = editorData.fileUrl
                val llAudioStyle: LinearLayout = findViewById(R.id.llAudioStyle)
                llAudioStyle.visibility = View.VISIBLE
                val tvAddAudio :TextView = findViewById(R.id.tvAddAudio)
                tvAddAudio.visibility = View.GONE
                mediaPlayerIngHolder.loadMedia(audioUrl)
            }
        }
        initTitleBar()
        initViewModel()

        val tvAddAudio :TextView = findViewById(R.id.tvAddAudio)
        tvAddAudio.setOnClickListener(this)
        val imgPlay: ImageView = findViewById(R.id.imgPlay)
        imgPlay.setOnClickListener(this)
        val tvReplaceAudio: TextView = findViewById(R.id.tvReplaceAudio)
        tvReplaceAudio.setOnClickListener(this)
        val seekbarAudio: SeekBar = findViewById(R.id.seekBar)
        seekbarAudio.setOnSeekBarChangeListener(this)

    }

    private fun initViewModel() {
        subscriptionViewModel = ViewModelProviders.of(this).get(SubscriptionViewModel::class.java)

        // The observer is bound to this activity's lifecycle, so publish results stop arriving
        // once it is destroyed.
        subscriptionViewModel.audioDataResult.observe(this, object : Observer<Resource<Void>> {
            override fun onChanged(resource: Resource<Void>) {
                if (resource.status == Status.LOADING) {
                    showLoadingDialog("正在发表中...")
                }
                // On success the saved draft is cleared before finishing, so the next visit does
                // not restore audio that is already published.
                if (resource.status == Status.SUCCESS) {
                    dismissLoadingDialog()
                    ToastUtils.showToast("发布完成")
                    val helper = SharedpreferencesHelper.getInstance()
                    helper.write("AUDIO_EDITOR_DATA","")
                    finish()

                }
                // An error only closes the loading dialog. The screen stays as it was, so the user
                // can tap publish again.
                if (resource.status == Status.ERROR) {
                    dismissLoadingDialog()
                }
            }
        })
    }

    private fun initTitleBar() {
        titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        titleBar.setTitle("发布音频")
        val tv = titleBar.tvRight
        tv.visibility = View.VISIBLE
        val layoutParams = tv.layoutParams
        layoutParams.height = DimenUtils.dp2px(this, 30f)
        layoutParams.width = DimenUtils.dp2px(this, 60f)
        tv.layoutParams = layoutParams
        tv.text = "发表"
        tv.setTextColor(ContextCompat.getColor(this, R.color.white))
        tv.textSize = 14f
        tv.background = ActivityCompat.getDrawable(this, R.drawable.selector_confim_enabled_bg)
        titleBar.btnLeft.setOnClickListener {
            onBackPressed()
        }

        // Only onSingleClick publishes. onFastClick is empty, so clicks the listener reports as
        // fast send nothing.
        tv.setOnClickListener(object : CustomClickListener() {
            override fun onSingleClick() {
                publishAudioData()
            }

            override fun onFastClick() {

            }
        })

    }

    private fun publishAudioData() {
        // The body text from tvContent is sent as the title argument. The tvAudioTitle text goes
        // as the fourth argument and the tvAudioTime text as the fifth.
        val title = findViewById<EditText>(R.id.tvContent).text.toString().trim()
        // Audio is the only required input, so an empty body text is still published.
        if (audioUrl.isEmpty()){
            ToastUtils.showToast("请选择音频文件")
            return
        }

        // tvAudioTime is filled by onDurationChanged, so the fifth argument is whatever that label
        // shows when publish is tapped.
        subscriptionViewModel.publishAudioData(subscriptionId,title,audioUrl,
                findViewById<TextView>(R.id.tvAudioTitle).text.toString(),
                findViewById<TextView>(R.id.tvAudioTime).text.toString())

    }

    override fun onClick(view: View?) {
        when(view?.id) {
            // Both buttons open the same picker, and onActivityResult matches the result by
            // ADD_AUDIO_REQUEST_CODE.
            R.id.tvAddAudio, R.id.tvReplaceAudio -> startActivityForResult(Intent(this, AudioListActivity::class.java),
                    ADD_AUDIO_REQUEST_CODE
            )
            R.id.imgPlay -> {
                // playStatus holds the last state the holder reported, and that state picks the
                // action for this tap.
                when(playStatus) {
                    0 -> {
                        isPlay = false
                        mediaPlayerIngHolder.pause()

                    }
                    1 -> {
                        isPlay = true
                        mediaPlayerIngHolder.start()
                    }
                    else -> {
                        // A fresh play shows the progress bar. onStateChanged hides it again 100
                        // ms after the next state report.
                        mediaPlayerIngHolder.play()
                        val progressBar: ProgressBar = findViewById(R.id.progressBar)
                        progressBar.visibility = View.VISIBLE
                        isPlay = true
                    }
                }

            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ADD_AUDIO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            audioUrl = data?.getStringExtra("AUDIO_URL") ?: ""
            val audioTitle = data?.getStringExtra("AUDIO_TITLE") ?: ""
            val tvAudioTitle = findViewById<TextView>(R.id.tvAudioTitle)
            tvAudioTitle.text = audioTitle
            // The title label is updated even when the URL is empty. Only a non-empty URL shows
            // the player and loads the new audio into the holder.
            if (audioUrl.isNotEmpty()) {
                val llAudioStyle: LinearLayout = findViewById(R.id.llAudioStyle)
                llAudioStyle.visibility = View.VISIBLE
                val tvAddAudio :TextView = findViewById(R.id.tvAddAudio)
                tvAddAudio.visibility = View.GONE
                mediaPlayerIngHolder.loadMedia(audioUrl)
            }

        }
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    /**
     * Seeking happens only when the finger lifts, because onProgressChanged is empty and dragging
     * alone never moves playback.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (seekBar != null) {
            mediaPlayerIngHolder.seekTo(seekBar.progress)
        }
    }

    override fun onPositionChanged(position: Int) {
        val seekbarAudio = findViewById<SeekBar>(R.id.seekBar)
        // Positions use the same units as the duration set as max in onDurationChanged, so they
        // can be written to progress directly.
        seekbarAudio.progress = position
    }

    override fun onDurationChanged(duration: Int) {
        val seekbarAudio: SeekBar = findViewById(R.id.seekBar)
        // Setting max to the duration lets positions and buffering percentages map straight onto
        // the bar.
        seekbarAudio.max = duration
        val tvAudioTime: TextView = findViewById(R.id.tvAudioTime)
        tvAudioTime.text = DateUtil.getTimeFromInt(duration)
    }

    /**
     * State 0 shows the stop icon and clears isPlay, and any other state shows the play icon. The
     * value is kept in playStatus so the next tap chooses pause (0), start (1) or play (other
     * values).
     */
    override fun onStateChanged(state: Int) {
        playStatus = state
        if (state == 0) {
            isPlay = false
            val imgPlay: ImageView = findViewById(R.id.imgPlay)
            imgPlay.setImageResource(R.mipmap.icon_audio_stop)
        } else {
            val imgPlay: ImageView = findViewById(R.id.imgPlay)
            imgPlay.setImageResource(R.mipmap.play_icon)
        }
        val progressBar: ProgressBar = findViewById(R.id.progressBar)
        // Every state report hides the progress bar after 100 ms, which undoes the bar shown by
        // the play() branch in onClick.
        progressBar.postDelayed(Runnable {
            progressBar.visibility = View.INVISIBLE
        }, 100L)

    }

    override fun onPlaybackCompleted() {
        val imgPlay: ImageView = findViewById(R.id.imgPlay)
        imgPlay.setImageResource(R.mipmap.play_icon)
        // When isPlay is still true, playback starts again 200 ms after completion, so the preview
        // loops. Otherwise only the icon is reset.
        if (isPlay) {
            var progressBar: ProgressBar = findViewById(R.id.progressBar)
            progressBar.postDelayed(Runnable {
                progressBar.visibility = View.INVISIBLE
                mediaPlayerIngHolder.play()

            }, 200L)
        } else {
            return
        }
    }

    override fun onPositionBufferingUpdate(mp: MediaPlayer?, percent: Int) {
        val seekBar = findViewById<SeekBar>(R.id.seekBar)
        // Converts a buffering percentage into bar units. For example, with max 180000 and percent
        // 25 the secondary progress becomes 180000 * 25 / 100 = 45000.
        seekBar.secondaryProgress = seekBar.max * percent / 100
    }

    override fun onStop() {
        super.onStop()
        // Playback pauses whenever the screen leaves view. The player itself is released only in
        // onDestroy.
        mediaPlayerIngHolder.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mediaPlayerIngHolder.release()
    }

    override fun onBackPressed() {
        val mContent = findViewById<EditText>(R.id.tvContent).text.toString().trim()
        // If there is no text and no audio, the screen closes with no prompt. Any other case asks
        // whether to keep a draft.
        if (mContent.isEmpty() && audioUrl.isEmpty()) {
            finish()
            return
        }
        showSaveDialog(mContent)
    }

    private fun showSaveDialog(mContent: String) {
        val builder = CommonDialog.Builder()
        builder
                .setContentMessage(getString(R.string.editor_save_cancel_hint))
                .setButtonText(R.string.common_save, R.string.no_save)
                .setButtonLeftColor(ColorUtil.getColor(this, R.color.deep_gray))
        builder.setDialogButtonClickListener(object: CommonDialog.OnDialogButtonClickListener {
            override fun onPositiveClick(v: View, bundle: Bundle?) {
                // The draft is saved as JSON under the same key onCreate reads, so the next visit
                // restores this title, text and audio URL.
                val content = SubContent(findViewById<TextView>(R.id.tvAudioTitle).text.toString(),
                        "",mContent,"",audioUrl)
                val helper = SharedpreferencesHelper.getInstance()
                helper.write("AUDIO_EDITOR_DATA",Gson().toJson(content))
                finish()
            }

            override fun onNegativeClick(v: View, bundle: Bundle?) {
                val helper = SharedpreferencesHelper.getInstance()
                // Discarding writes the same empty string as a successful publish, so onCreate
                // finds no draft.
                helper.write("AUDIO_EDITOR_DATA","")
                finish()
            }
        })
        val dialog = builder.build()
        dialog.show(supportFragmentManager,"editor_dialog")
    }

    companion object {
        /**
         * The same code is passed to startActivityForResult and checked in onActivityResult, which
         * ties the picker's result to this screen.
         */
        const val ADD_AUDIO_REQUEST_CODE = 1011
    }

}
