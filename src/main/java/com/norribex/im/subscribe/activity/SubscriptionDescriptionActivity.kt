/*
 * Shows a subscription's description under a titled bar, taken from the SUBSCRIPTION_DESCRIPTION
 * intent extra.
 */
package com.norribex.im.subscribe.activity

import android.os.Bundle

import androidx.core.content.ContextCompat

import com.norribex.im.R
import com.norribex.im.ui.activity.TitleBaseActivity

import kotlinx.android.synthetic.main.activity_subscription_desciption.*

/**
 * 查看订阅号描述界面
 */
class SubscriptionDescriptionActivity :TitleBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription_desciption)
        titleBar.setBackgroundColor(ContextCompat.getColor(this,R.color.blank))
        titleBar.setTitle("关于订阅号")

        // If the extra is missing this is null, and the TextView then shows empty text.
        val description= intent.getStringExtra("SUBSCRIPTION_DESCRIPTION")
        tvDescription.text=description
    }
}
