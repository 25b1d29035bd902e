/*
 * Lets the user rename one subscription account, passed in through the SUBSCRIPTION_ID and
 * SUBSCRIPTION_NAME extras, by pre-filling the field with the current name and placing the cursor
 * at its end. On start it asks SubscriptionViewModel how many renames have already been used. The
 * save button in the title bar sends the edited name, and a successful save returns it to the
 * caller as MODIFY_NAME with RESULT_OK and closes the screen. The text watcher keeps the save
 * button disabled while the field is empty.
 */
package com.norribex.im.subscribe.activity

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
import kotlinx.android.synthetic.main.activity_subscription_name.*

class SubscriptionNameActivity : TitleBaseActivity(), TextWatcher {

    private var subscriptionName: String = ""
    private var subscriptionId: String = ""
    private lateinit var subscriptionViewModel: SubscriptionViewModel
    // Holds the name as it was sent at the last save, with spaces removed; the save observer reads
    // it, so the caller receives exactly what was submitted.
    private var modifyName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription_name)
        initTitleBar()
        subscriptionId = intent.getStringExtra("SUBSCRIPTION_ID")
        subscriptionName = intent.getStringExtra("SUBSCRIPTION_NAME")
        etModifySubscriptionName.setText(subscriptionName)
        etModifySubscriptionName.requestFocus()
        etModifySubscriptionName.setSelection(subscriptionName.length)
        initViewModel()
        //为edittext添加内容变化监听器
        etModifySubscriptionName.addTextChangedListener(this)
    }

    private fun initViewModel() {
        subscriptionViewModel =
            ViewModelProviders.of(this)
                .get(SubscriptionViewModel::class.java)


        subscriptionViewModel.modifyNumber.observe(this, Observer { it1 ->
            if (it1.status == Status.LOADING) {

            }
            if (it1.status == Status.SUCCESS) {
                dismissLoadingDialog()
                // The remaining count is 1 minus the used count: with 0 used the label shows 1,
                // and with 1 used it shows 0, and the branch below then locks both the field and
                // the save button.
                tvModifyNumber.text = "今年还能修改${1 - it1.data!!}次名称"
                if (it1.data!! > 0) {
                    etModifySubscriptionName.isEnabled = false
                    titleBar.tvRight.isEnabled = false
                }
            }

            if (it1.status == Status.ERROR) {
                dismissLoadingDialog()

            }
        })


        subscriptionViewModel.subscriptionInfo.observe(this, Observer {
            if (it.status == Status.LOADING) {
                showLoadingDialog("")
            }
            if (it.status == Status.SUCCESS) {
                dismissLoadingDialog()

                ToastUtils.showToast("保存成功")

                val intent = Intent()
                intent.putExtra("MODIFY_NAME", modifyName)
                this.setResult(RESULT_OK, intent)

                finish()
            }
            if (it.status == Status.ERROR) {
                dismissLoadingDialog()
                ToastUtils.showToast("保存失败")
            }
        })

        // This runs only after both observers are registered, and its result drives the
        // remaining-rename label and the locking above.
        subscriptionViewModel.requestModifyNumber(subscriptionId.toString(), "name")
    }

    private fun initTitleBar() {
        titleBar.setBackgroundColor(
            ContextCompat.getColor(this, R.color.blank)
        )
        titleBar.setTitle("订阅号名称")
        titleBar.tvRight.visibility = View.VISIBLE
        titleBar.tvRight.layoutParams.height = DimenUtils.dp2px(this, 30f)
        titleBar.tvRight.layoutParams.width = DimenUtils.dp2px(this, 60f)
        // Assigning the same params object back makes the view apply the changed width and height.
        titleBar.tvRight.layoutParams = titleBar.tvRight.layoutParams
        titleBar.tvRight.text = "保存"
        titleBar.tvRight.setTextColor(ContextCompat.getColor(this, R.color.white))
        titleBar.tvRight.textSize = 14f
        titleBar.tvRight.background =
            ActivityCompat.getDrawable(this, R.drawable.selector_confim_enabled_bg)
        titleBar.tvRight.setOnClickListener {
            saveSubscriptionName()
        }
    }

    private fun saveSubscriptionName() {
        // Every space is removed, including inner ones, so "a b" is saved as "ab".
        modifyName = etModifySubscriptionName.text.toString().replace(" ", "")
        subscriptionViewModel.saveSubscriptionInfo(
            subscriptionId,
            modifyName,
            ""
        )

    }

    // Save is enabled only while the field holds at least one character other than a space, so an
    // emptied field cannot be submitted.
    override fun afterTextChanged(s: Editable?) {
        //s:变化后的所有字符
        titleBar.tvRight.isEnabled = !s?.toString()?.replace(" ", "").isNullOrEmpty()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        //s:变化前的所有字符
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        //s:变化后的所有字符  //start:开始的位置 //before:被改变的字符数 //count:增加的字符数
    }


}
