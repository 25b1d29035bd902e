/*
 * Offers to start notification setup: btnSetting replaces this screen with
 * NotificationRemindActivity, and btnCancel just closes it.
 */
package com.norribex.im.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Button

import com.norribex.im.R
import com.norribex.im.ui.BaseActivity

class NotificationSettingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_setting)
        findViewById<Button>(R.id.btnSetting).setOnClickListener {
            startActivity(Intent(this@NotificationSettingActivity, NotificationRemindActivity::class.java))
            // Finishing here keeps back navigation from the guide from returning to this prompt.
            finish()
        }
        findViewById<Button>(R.id.btnCancel).setOnClickListener {
            finish()
        }
    }
}
