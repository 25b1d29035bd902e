/*
 * A screen for subscription replies that only inflates its layout and adds no behaviour of its
 * own.
 */
package com.norribex.im.subscribe.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.norribex.im.R

class SubscriptionReplyActivity  : AppCompatActivity () {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription_reply)
    }
}
