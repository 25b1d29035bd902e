/*
 * Lets the user edit a subscription's auto-reply text, shows a live character count, and hands the
 * saved text back to the calling screen. onCreate fills the edit field from the incoming intent
 * extra, sets up the title bar and the view model observer, and only then registers the activity
 * as its own text watcher. Tapping save stores the trimmed text in mContent and passes it to the
 * view model. The observer shows a loading dialog, returns mContent as the result and finishes on
 * success, and only closes the dialog on error.
 */
package com.norribex.im.subscribe.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.norribex.im.R
import com.norribex.im.model.Status
import com.norribex.im.ui.activity.TitleBaseActivity
import com.norribex.im.utils.DimenUtils
import com.norribex.im.utils.ToastUtils
import com.norribex.im.viewmodel.SubscriptionViewModel

import kotlinx.android.synthetic.main.activity_subscription_auto_reply.*

/**
 * 订阅号自动回复界面
 */
class SubscriptionAutoReplyActivity : TitleBaseActivity(), TextWatcher {

    private var autoReplyMessage = ""
    // Trimmed text last sent for saving; the success branch of the observer reads it, so it must
    // be set before the view model is asked to save.
    private var mContent = ""

    private lateinit var subscriptionViewModel: SubscriptionViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription_auto_reply)
        autoReplyMessage = intent.getStringExtra("AUTO_REPLY_MESSAGE")
        etAutoReply.setText(autoReplyMessage)
        initTitleBar()
        initViewModel()
        // Registered after setText, so the prefilled text fires no callback; the counter is set
        // once by hand for it and then updates on every edit.
        etAutoReply.addTextChangedListener(this)
        afterTextChanged(etAutoReply.text)
    }

    private fun initViewModel(){
        subscriptionViewModel= ViewModelProviders.of(this).get(SubscriptionViewModel::class.java)
        subscriptionViewModel.autoReplyMessage.observe(this, Observer {
            if (it.status== Status.LOADING){
                showLoadingDialog("正在保存中...")
            }
            if (it.status== Status.SUCCESS){
                dismissLoadingDialog()

                val intent= Intent()
                // The result carries the trimmed text, e.g. typing "  hi " returns "hi".
                intent.putExtra("SETTING_AUTO_REPLY_DATA",mContent)
                setResult(Activity.RESULT_OK,intent)

                finish()
            }

            // On error the screen stays open with the text intact, so the user can tap save again.
            if (it.status== Status.ERROR){
                dismissLoadingDialog()
                ToastUtils.showToast("保存失败")
            }
        })
    }


    private fun initTitleBar() {
        titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.blank))
        titleBar.setTitle("自动回复")

        titleBar.tvRight.visibility = View.VISIBLE
        titleBar.tvRight.layoutParams.height = DimenUtils.dp2px(this, 30f)
        titleBar.tvRight.layoutParams.width = DimenUtils.dp2px(this, 60f)
        // Assigning the params back makes the view request a new layout, so the changed width and
        // height take effect.
        titleBar.tvRight.layoutParams = titleBar.tvRight.layoutParams
        titleBar.tvRight.text = "保存"
        titleBar.tvRight.setTextColor(ContextCompat.getColor(this, R.color.white))
        titleBar.tvRight.textSize = 14f
        titleBar.tvRight.background =
            ActivityCompat.getDrawable(this, R.drawable.selector_confim_enabled_bg)

        titleBar.tvRight.setOnClickListener {
            saveAutoReplyMessage()
        }
    }


    private fun saveAutoReplyMessage() {
        mContent = etAutoReply.text.toString().trim()
        subscriptionViewModel.saveAutoReplyMessage(mContent)
    }


    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    //输入过程中
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    //输入之后
    override fun afterTextChanged(s: Editable?) {
        val str = s.toString()
        // Counts the untrimmed text, so "ab " shows 3/5000; the 5000 is only displayed here, not
        // enforced.
        tvWordsNumber.text = "${str.length}/5000"
    }


}
