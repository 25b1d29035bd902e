/*
 * Lets the user edit a follow reply message, seeded from the FOCUS_MESSAGE extra, with a live
 * character counter shown against 5000. Tapping the title bar's right button trims the text into
 * mContent and hands it to SubscriptionViewModel. The activity observes focusReplyMessage: it
 * shows a loading dialog while saving, and on success returns mContent to the caller under
 * SETTING_FOCUS_DATA with RESULT_OK and finishes. On error it only dismisses the dialog and stays
 * open so the user can try again.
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
import com.norribex.im.model.Resource
import com.norribex.im.model.Status
import com.norribex.im.ui.activity.TitleBaseActivity
import com.norribex.im.utils.DimenUtils
import com.norribex.im.viewmodel.SubscriptionViewModel

import kotlinx.android.synthetic.main.activity_subscription_focus.*

class SubscriptionFocusActivity : TitleBaseActivity(), TextWatcher {

    private lateinit var subscriptionViewModel: SubscriptionViewModel
    // Holds the text passed in by the caller and is used only to prefill the editor.
    private var focusMessage: String? = ""
    // Holds the exact trimmed text sent for saving, so the result handed back matches what was
    // stored rather than the live editor contents.
    private var mContent = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription_focus)

        initTitleBar()

        focusMessage = intent.getStringExtra("FOCUS_MESSAGE")
        // The listener is attached before setText so the prefill itself fires afterTextChanged and
        // the counter starts at the initial length, not empty.
        etFocusReply.addTextChangedListener(this)
        etFocusReply.setText(focusMessage)

        initViewModel()
    }

    private fun initViewModel() {
        subscriptionViewModel = ViewModelProviders.of(this@SubscriptionFocusActivity).get(SubscriptionViewModel::class.java)

        // Status checks are independent ifs, and each emission carries a single status, so only
        // one branch acts per update.
        subscriptionViewModel.focusReplyMessage.observe(this, object: Observer<Resource<String>> {
            override fun onChanged(t: Resource<String>?) {
                if (t!!.status == Status.LOADING) {
                    showLoadingDialog("正在保存中...")
                }
                if (t!!.status == Status.SUCCESS) {
                    dismissLoadingDialog()
                    // The reply is the saved copy in mContent, not a fresh read of the editor,
                    // which the user could have changed while the save was pending.
                    val intent = Intent()
                    intent.putExtra("SETTING_FOCUS_DATA", mContent)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
                if (t!!.status == Status.ERROR) {
                    dismissLoadingDialog()
                }
            }
        })
    }

    private fun initTitleBar() {
        getTitleBar().setBackgroundColor(ContextCompat.getColor(this, R.color.blank))
        getTitleBar().setTitle("关注消息")
        getTitleBar().getTvRight().visibility = View.VISIBLE
        getTitleBar().getTvRight().layoutParams.height = DimenUtils.dp2px(this@SubscriptionFocusActivity, 30f)
        getTitleBar().getTvRight().layoutParams.width = DimenUtils.dp2px(this@SubscriptionFocusActivity, 60f)
        // Only the height and width fields were mutated above; assigning the params back makes the
        // view request a new layout so the 60dp by 30dp size takes effect.
        getTitleBar().getTvRight().layoutParams = getTitleBar().getTvRight().layoutParams
        getTitleBar().getTvRight().text = "保存"
        getTitleBar().getTvRight().setTextColor(ContextCompat.getColor(this@SubscriptionFocusActivity, R.color.white))
        getTitleBar().getTvRight().textSize = 14f
        getTitleBar().getTvRight().background = ActivityCompat.getDrawable(this@SubscriptionFocusActivity, R.drawable.selector_confim_enabled_bg)
        getTitleBar().getTvRight().setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                saveFocusMessage()
            }
        })
    }

    private fun saveFocusMessage() {
        // Trimming happens here, so leading or trailing spaces never reach the view model, and an
        // all-blank entry is sent as empty text.
        mContent = etFocusReply.text.toString().trim()
        subscriptionViewModel.saveFocusReplyMessage(mContent)
    }

    override fun afterTextChanged(s: Editable?) {
        // Counts the raw editor text, untrimmed; for example, 12 typed characters show "12/5000".
        tvFocusNumber.text = s?.length.toString()+"/5000"
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }
}
