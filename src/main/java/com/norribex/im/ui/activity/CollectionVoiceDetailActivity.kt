/*
 * Shows the details of a saved voice message and plays its audio from a Uri passed in the intent
 * as soon as the screen opens. The static icon switches to an animated one while audio plays and
 * switches back when playback finishes or stops. Tapping the voice row plays it again. Leaving the
 * screen stops playback, and the callers supply every value through the extra keys in the
 * companion object.
 */
package com.norribex.im.ui.activity

import android.net.Uri
import android.os.Bundle
import android.util.Log

import com.norribex.im.R
import com.norribex.im.control.Tools

import io.rong.imkit.manager.AudioPlayManager
import io.rong.imkit.manager.IAudioPlayListener

import kotlinx.android.synthetic.main.collection_voice_detail_activity.*

class CollectionVoiceDetailActivity:TitleBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.collection_voice_detail_activity)
        initView()
    }

    private fun initView() {
        titleBar.setTitle("详情")
        // A missing VOICE_TIME extra is concatenated as the text "null", so the label would read
        // "null秒".
        tvVoiceTime.text = intent.getStringExtra(VOICE_TIME)+"秒"
        tvSendName.text = intent.getStringExtra(COLLECTION_USER)
        img_voice_gif.setImageResource(R.mipmap.yuyinicon)
        val time = intent.getStringExtra(COLLECTION_TIME)
        // COLLECTION_TIME must be a numeric string, because toLong throws on any other text; the
        // parsed number is formatted by Tools.timeChange as a day-only date.
        tvTime.text = Tools.timeChange("yyyy-MM-dd",time.toLong())
        // Playback starts as soon as the view is built; onStart shows the animated image, and
        // onComplete and onStop both put back the static icon.
        AudioPlayManager.getInstance().startPlay(this, intent.getParcelableExtra(VOICE_URI), object :
            IAudioPlayListener {
            override fun onComplete(p0: Uri?) {
                Log.d("","")
                img_voice_gif.setImageResource(R.mipmap.yuyinicon)

            }

            override fun onStart(p0: Uri?) {
                img_voice_gif.setImageResource(R.mipmap.yuyinggif)
            }

            override fun onStop(p0: Uri?) {
                img_voice_gif.setImageResource(R.mipmap.yuyinicon)
            }

        })
        // Each tap starts the same Uri again with a new listener that handles the icon the same
        // way as the first one.
        linear_voice.setOnClickListener {
            AudioPlayManager.getInstance().startPlay(this, intent.getParcelableExtra(VOICE_URI), object :
                IAudioPlayListener {
                override fun onComplete(p0: Uri?) {
                    Log.d("","")
                    img_voice_gif.setImageResource(R.mipmap.yuyinicon)

                }

                override fun onStart(p0: Uri?) {
                    img_voice_gif.setImageResource(R.mipmap.yuyinggif)
                }

                override fun onStop(p0: Uri?) {
                    img_voice_gif.setImageResource(R.mipmap.yuyinicon)
                }

            })
        }
    }

    override fun onPause() {
        super.onPause()
        // Stopping in onPause keeps audio from playing after the screen leaves the foreground.
        AudioPlayManager.getInstance().stopPlay()
    }

    // These are the intent extra keys that callers must use when starting this screen.
    companion object {
        const val VOICE_URI="VOICE_URI"
        const val COLLECTION_USER="COLLECTION_USER"
        const val COLLECTION_TIME="COLLECTION_TIME"
        const val VOICE_TIME="VOICE_TIME"
    }

}
