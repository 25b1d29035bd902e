package com.norribex.im.ui.activity

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.widget.Button
import android.widget.TextView

import com.norribex.im.R
import com.norribex.im.net.SharedpreferencesHelper
import com.norribex.im.ui.BaseActivity

/**
 * Shows a one-time hint about setting a process lock in the task list and records in shared
 * preferences whether that hint is open.
 */
class NotificationLockActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_lock)
        // The flag is set as soon as the screen opens and is cleared only when the button is
        // pressed.
        SharedpreferencesHelper.getInstance().write("NOTIFICATION_LOCK_OPEN", true)
        val spannableString = SpannableString("打开 任务列表 设置进程锁，更快接收好友的新消息")
        // Indices 2 to 7 cover the space and the four characters of the task-list words, so that
        // phrase is drawn in bold.
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            2,
            7,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        findViewById<TextView>(R.id.tvIntroduce).text = spannableString
        findViewById<Button>(R.id.btnKnow).setOnClickListener {
            SharedpreferencesHelper.getInstance().write("NOTIFICATION_LOCK_OPEN", false)
            // Closing the hint also records NOTIFICATION_ENABLED as true before the screen
            // finishes.
            SharedpreferencesHelper.getInstance().write("NOTIFICATION_ENABLED", true)
            finish()
        }
    }
}
