/*
 * Edits a subscription's introduction for the subscription id passed in the intent, with a counter
 * shown against 120 characters. On start it fills the editor from the SUBSCRIPTION_INTRODUCE
 * extra, then asks SubscriptionViewModel how many description changes are already used. The
 * modifyNumber observer shows the remaining count and locks the editor and save button when none
 * are left. Saving sends the trimmed text through saveSubscriptionInfo, and the subscriptionInfo
 * observer toasts on success and returns the text under MODIFY_INTRODUCE with RESULT_OK.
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
import com.norribex.im.utils.ToastUtils
import com.norribex.im.viewmodel.SubscriptionViewModel

import kotlinx.android.synthetic.main.activity_subscription_introduce.*

class SubscriptionIntroduceActivity : TitleBaseActivity(), TextWatcher {

    // Identifies which subscription both the change-count query and the save apply to.
    private var subscriptionId = ""
    private var subscriptionIntroduce = ""
    // The trimmed text last sent for saving, returned to the caller once the save succeeds.
    private var mIntroduceContent = ""

    private lateinit var subscriptionViewModel: SubscriptionViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription_introduce)
        initTitleBar()
        subscriptionId = intent.getStringExtra("SUBSCRIPTION_ID")
        subscriptionIntroduce = intent.getStringExtra("SUBSCRIPTION_INTRODUCE")
        etModifyIntroduce.setText(subscriptionIntroduce)
        // Focusing the editor and putting the cursor after the existing text lets the user append
        // straight away.
        etModifyIntroduce.requestFocus()
        etModifyIntroduce.setSelection(subscriptionIntroduce.length)
        initViewModel()

        // The listener is attached only after the prefill, so setText does not update the counter;
        // the line below sets its initial value by hand instead.
        etModifyIntroduce.addTextChangedListener(this)
        tvResidueNumber.text = subscriptionIntroduce.length.toString()+"/120"
    }

    private fun initTitleBar(){
        getTitleBar().setBackgroundColor(ContextCompat.getColor(this, R.color.blank))
        getTitleBar().setTitle("订阅号简介")
        getTitleBar().getTvRight().visibility = View.VISIBLE
        getTitleBar().getTvRight().layoutParams.height = DimenUtils.dp2px(this@SubscriptionIntroduceActivity, 30f)
        getTitleBar().getTvRight().layoutParams.width = DimenUtils.dp2px(this@SubscriptionIntroduceActivity, 60f)
        // Assigning the mutated params back makes the view re-layout with the new 60dp by 30dp
        // size.
        getTitleBar().getTvRight().layoutParams = getTitleBar().getTvRight().layoutParams
        getTitleBar().getTvRight().text = "保存"
        getTitleBar().getTvRight().setTextColor(ContextCompat.getColor(this@SubscriptionIntroduceActivity, R.color.white))
        getTitleBar().getTvRight().textSize = 14f
        getTitleBar().getTvRight().background = ActivityCompat.getDrawable(this@SubscriptionIntroduceActivity, R.drawable.selector_confim_enabled_bg)
        getTitleBar().getTvRight().setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                saveSubscriptionIntroduce()
            }
        })
    }

    private fun saveSubscriptionIntroduce() {
        // The text is trimmed before saving, and the same value is kept for the result intent.
        mIntroduceContent = etModifyIntroduce.text.toString().trim()
        subscriptionViewModel.saveSubscriptionInfo(subscriptionId, "", mIntroduceContent)
    }

    private fun initViewModel() {
        subscriptionViewModel = ViewModelProviders.of(this@SubscriptionIntroduceActivity).get(SubscriptionViewModel::class.java)

        subscriptionViewModel.modifyNumber.observe(this, object : Observer<Resource<Int>> {
            override fun onChanged(t: Resource<Int>?) {
                if (t!!.status == Status.LOADING) {
                }

                if (t!!.status == Status.SUCCESS) {
                    // data is the number of changes already used; for example, data 2 gives 5 - 2
                    // = 3 remaining.
                    tvModifyNumber.text = "今年还能修改" + (5 - t.data!!) + "次简介"
                    // Five changes per year; lock editing once they are used up
                    if (t.data!! > 4) {
                        // Disabling both the field and the save button stops edits as well as any
                        // save attempt for the rest of this screen.
                        etModifyIntroduce.isEnabled = false
                        getTitleBar().getTvRight().isEnabled = false
                    }
                }
            }
        })

        subscriptionViewModel.subscriptionInfo.observe(this, object : Observer<Resource<Void>> {
            override fun onChanged(t: Resource<Void>?) {
                if (t!!.status == Status.LOADING) {
                    showLoadingDialog("")
                }
                if (t!!.status == Status.SUCCESS) {
                    dismissLoadingDialog()
                    ToastUtils.showToast("保存成功")
                    val intent = Intent()
                    intent.putExtra("MODIFY_INTRODUCE", mIntroduceContent)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
                if (t!!.status == Status.ERROR) {
                    dismissLoadingDialog()
                    ToastUtils.showToast("保存失败")
                }
            }
        })

        // Issued only after both observers are registered, so the count result updates this
        // screen.
        subscriptionViewModel.requestModifyNumber(subscriptionId.toString(), "description")
    }

    override fun afterTextChanged(s: Editable?) {
        // Tracks the live, untrimmed length, e.g. 45 characters shows "45/120".
        tvResidueNumber.text = s?.length.toString()+"/120"
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

}
