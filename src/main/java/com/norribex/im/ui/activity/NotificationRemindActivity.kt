/*
 * Walks the user through turning on notifications, with instruction pages that depend on the
 * device maker and on two counters. isOpenNotification draws the page for the maker and the
 * current notification state, setting pageStatus (which page is shown) and buttonStatus (what
 * btnNext does next). nextEvent acts on buttonStatus: it opens the system notification settings,
 * redraws the page, or moves on to NotificationLockActivity. onActivityResult moves buttonStatus
 * forward when the user comes back from settings with notifications on. The shared
 * MainConversationFragment.remindPage lets a new instance resume at the third oppo page.
 */
package com.norribex.im.ui.activity

import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.norribex.im.R
import com.norribex.im.ui.BaseActivity
import com.norribex.im.ui.fragment.MainConversationFragment
import com.norribex.im.utils.NotificationUtil

class NotificationRemindActivity : BaseActivity() {

    /**
     * 1 at start, 2 once a second-step page is drawn, 3 only on the third oppo page;
     * onActivityResult reads it to pick the next buttonStatus.
     */
    var pageStatus = 1
    /**
     * Odd values (1, 3, 5) mean a page is showing and btnNext should open settings. Even values
     * (2, 4, 6) mean the user came back with notifications on and btnNext should advance.
     */
    private var buttonStatus = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_remind)
        // Only the value 4 is carried over, and only the oppo branch of isOpenNotification keeps
        // it: it draws the third page when notifications are already on. Every other branch
        // overwrites buttonStatus.
        if (MainConversationFragment.remindPage == 4){
            buttonStatus = MainConversationFragment.remindPage
        }
        initView()
        findViewById<Button>(R.id.btnNext).setOnClickListener {
            nextEvent()
        }
        findViewById<Button>(R.id.btnOpen).setOnClickListener {
            // btnOpen is made visible only in states 4 and 6 and is hidden on the third oppo page.
            // It lets the user reopen settings instead of advancing.
            NotificationUtil.openNotificationSetting(this,true)
        }
    }

    private fun nextEvent(){
        // Huawei example: state 1 opens settings with false; coming back with notifications on
        // gives 2; the next click redraws to the second page (3); the next opens settings with
        // true; coming back gives 4; the next click goes to NotificationLockActivity.
        when(Build.MANUFACTURER.lowercase()){
            "huawei","xiaomi","oppo","vivo" -> {
                if (buttonStatus == 1){
                    NotificationUtil.openNotificationSetting(this,false)
                }
                if (buttonStatus == 3 || buttonStatus == 5){
                    NotificationUtil.openNotificationSetting(this,true)
                }
                if (buttonStatus == 2){
                    isOpenNotification()
                }
                if (buttonStatus == 4){
                    // Only oppo has a third page. Redrawing while buttonStatus is still 4 selects
                    // that page and sets 5. Coming back from settings then gives 6, which ends the
                    // flow.
                    when (Build.MANUFACTURER.lowercase()) {
                        "oppo" -> {
                            isOpenNotification()
                        }
                        else -> {
                            gotoNotificationLock()
                        }
                    }
                }
                if (buttonStatus == 6){
                    gotoNotificationLock()
                }
            }
            else ->{
                if (buttonStatus == 1){
                    NotificationUtil.openNotificationSetting(this,false)
                }
                if (buttonStatus == 2){
                    gotoNotificationLock()

                }
            }
        }
    }

    private fun initView(){
        isOpenNotification()
    }
    /**
     * The page depends on isNotifyEnabled, so if notifications are off this always falls back to
     * the first page with buttonStatus 1, whatever the earlier state.
     */
    private fun isOpenNotification(){
        when(Build.MANUFACTURER.lowercase()){
            "huawei" -> {
                if (NotificationUtil.isNotifyEnabled(this)){
                    val span: SpannableString = SpannableString("打开 横幅通知 开关")
                    // Span offsets are UTF-16 char indexes into the literal; here 7 is the
                    // string's length, so bold runs to the end. Editing any instruction text means
                    // recounting its bold ranges.
                    span.setSpan(StyleSpan(Typeface.BOLD),2,7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                    findViewById<TextView>(R.id.tvTitle).text = span
                    findViewById<ImageView>(R.id.imgRemindContent).setImageDrawable(ContextCompat.getDrawable(this@NotificationRemindActivity, R.mipmap.notification_huawei_2))
                    pageStatus = 2
                    buttonStatus = 3
                }else{
                    val span: SpannableString = SpannableString("打开 允许通知")
                    span.setSpan(StyleSpan(Typeface.BOLD),2,7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                    findViewById<TextView>(R.id.tvTitle).text = span
                    findViewById<ImageView>(R.id.imgRemindContent).setImageDrawable(ContextCompat.getDrawable(this@NotificationRemindActivity, R.mipmap.notification_huawei_1))
                    buttonStatus = 1
                }
            }
            "xiaomi" -> {
                if (NotificationUtil.isNotifyEnabled(this)){
                    val span: SpannableString = SpannableString("打开 畅言，\n打开 悬浮通知 和 锁屏通知")
                    span.setSpan(StyleSpan(Typeface.BOLD),2,6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                    span.setSpan(StyleSpan(Typeface.BOLD),9,14, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                    span.setSpan(StyleSpan(Typeface.BOLD),16,21, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                    findViewById<TextView>(R.id.tvTitle).text = span
                    findViewById<ImageView>(R.id.imgRemindContent).setImageDrawable(ContextCompat.getDrawable(this@NotificationRemindActivity, R.mipmap.notification_xiaomi_2))
                    pageStatus = 2
                    buttonStatus = 3
                }else{
                    val span: SpannableString = SpannableString("打开 允许通知")
                    span.setSpan(StyleSpan(Typeface.BOLD),2,7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                    findViewById<TextView>(R.id.tvTitle).text = span
                    findViewById<ImageView>(R.id.imgRemindContent).setImageDrawable(ContextCompat.getDrawable(this@NotificationRemindActivity, R.mipmap.notification_xiaomi_1))
                    buttonStatus = 1
                }
            }
            "oppo" -> {
                if (NotificationUtil.isNotifyEnabled(this)){
                    // buttonStatus is 4 here either from nextEvent after the second page or from
                    // remindPage in onCreate.
                    if (buttonStatus == 4){
                        findViewById<Button>(R.id.btnOpen).visibility = View.GONE
                        val span: SpannableString = SpannableString("进入 新消息，再打开 在屏幕顶部显示 和 在锁屏显示")
                        span.setSpan(StyleSpan(Typeface.BOLD),2,6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                        span.setSpan(StyleSpan(Typeface.BOLD),12,19, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                        span.setSpan(StyleSpan(Typeface.BOLD),22,26, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                        findViewById<TextView>(R.id.tvTitle).text = span
                        findViewById<ImageView>(R.id.imgRemindContent).setImageDrawable(ContextCompat.getDrawable(this@NotificationRemindActivity, R.mipmap.notification_oppo_3))
                        pageStatus = 3
                        buttonStatus = 5
                        // Storing 4 lets a later instance of this activity reopen on this page
                        // through onCreate.
                        MainConversationFragment.remindPage = 4
                    }else{
                        val span: SpannableString = SpannableString("打开 在锁屏上显示 和 在屏幕顶部显示 以及 圆点角标")
                        span.setSpan(StyleSpan(Typeface.BOLD),2,9, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                        span.setSpan(StyleSpan(Typeface.BOLD),12,19, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                        span.setSpan(StyleSpan(Typeface.BOLD),23,27, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                        findViewById<TextView>(R.id.tvTitle).text = span
                        findViewById<ImageView>(R.id.imgRemindContent).setImageDrawable(ContextCompat.getDrawable(this@NotificationRemindActivity, R.mipmap.notification_oppo_2))
                        pageStatus = 2
                        buttonStatus = 3
                    }
                }else{
                    val span: SpannableString = SpannableString("打开 允许通知")
                    span.setSpan(StyleSpan(Typeface.BOLD),2,7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                    findViewById<TextView>(R.id.tvTitle).text = span
                    findViewById<ImageView>(R.id.imgRemindContent).setImageDrawable(ContextCompat.getDrawable(this@NotificationRemindActivity, R.mipmap.notification_oppo_1))
                    buttonStatus = 1
                }
            }
            "vivo" -> {
                if (NotificationUtil.isNotifyEnabled(this)){
                    val span: SpannableString = SpannableString("打开 顶部预览 和 在锁屏显示")
                    span.setSpan(StyleSpan(Typeface.BOLD),2,7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                    span.setSpan(StyleSpan(Typeface.BOLD),10,15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                    findViewById<TextView>(R.id.tvTitle).text = span
                    findViewById<ImageView>(R.id.imgRemindContent).setImageDrawable(ContextCompat.getDrawable(this@NotificationRemindActivity, R.mipmap.notification_vivo_2))
                    pageStatus = 2
                    buttonStatus = 3
                }else{
                    val span: SpannableString = SpannableString("打开 允许通知")
                    span.setSpan(StyleSpan(Typeface.BOLD),2,7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                    findViewById<TextView>(R.id.tvTitle).text = span
                    findViewById<ImageView>(R.id.imgRemindContent).setImageDrawable(ContextCompat.getDrawable(this@NotificationRemindActivity, R.mipmap.notification_vivo_1))
                    buttonStatus = 1
                }
            }
            else -> {
                val span: SpannableString = SpannableString("打开 允许通知")
                span.setSpan(StyleSpan(Typeface.BOLD),2,7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                findViewById<TextView>(R.id.tvTitle).text = span
                findViewById<ImageView>(R.id.imgRemindContent).setImageDrawable(ContextCompat.getDrawable(this@NotificationRemindActivity, R.mipmap.notification_vivo_1))
                buttonStatus = 1
            }
        }
        // Each drawn page resets btnNext to its first label and outlined style; onActivityResult
        // swaps in the filled style once the user comes back with notifications on.
        findViewById<Button>(R.id.btnNext).text = "去打开"
        findViewById<Button>(R.id.btnNext).setTextColor(ContextCompat.getColor(this@NotificationRemindActivity, R.color.c_0092fe))
        findViewById<Button>(R.id.btnNext).background = ContextCompat.getDrawable(this@NotificationRemindActivity , R.drawable.shape_circle_blue_border_white_bg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 9 is handled. If notifications are still off, the page and buttons
        // stay as they are.
        if (requestCode == 9){
            // pageStatus 1, 2 and 3 map to buttonStatus 2, 4 and 6: the even "advance" code for
            // the page just finished.
            if (NotificationUtil.isNotifyEnabled(this@NotificationRemindActivity) && pageStatus == 1){
                buttonStatus = 2
            }else if (NotificationUtil.isNotifyEnabled(this@NotificationRemindActivity) && pageStatus == 2){
                buttonStatus = 4
            }else if (NotificationUtil.isNotifyEnabled(this@NotificationRemindActivity) && pageStatus == 3){
                buttonStatus = 6
            }else{
                return
            }
            // btnOpen appears after the second and third pages so the user can go back to
            // settings; after the first page it stays hidden.
            if (buttonStatus == 4 || buttonStatus == 6){
                findViewById<Button>(R.id.btnOpen).visibility = View.VISIBLE
            }else{
                findViewById<Button>(R.id.btnOpen).visibility = View.GONE
            }
            findViewById<Button>(R.id.btnNext).text = "我已打开"
            findViewById<Button>(R.id.btnNext).setTextColor(ContextCompat.getColor(this@NotificationRemindActivity, R.color.white))
            findViewById<Button>(R.id.btnNext).background = ContextCompat.getDrawable(this@NotificationRemindActivity , R.drawable.selector_permission_setting_complete)
        }
    }
    private fun gotoNotificationLock(){
        startActivity(Intent(this@NotificationRemindActivity, NotificationLockActivity::class.java))
        // finish takes this activity off the back stack, so going back from
        // NotificationLockActivity skips the guide.
        finish()
    }
}
