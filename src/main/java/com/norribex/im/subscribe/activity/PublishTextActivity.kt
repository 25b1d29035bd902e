/*
 * Lets the user write a text post for one subscription and publish it through
 * SubscriptionViewModel, keeping an unsent draft in shared preferences. The draft is stored under
 * "TEXT_EDITOR_DATA" as a Gson-serialized SubContent that holds only the text. It is restored on
 * open, saved or cleared from the back-press dialog, and cleared after a successful publish.
 * Publishing runs from the title bar's right button, and the observer on publishText drives the
 * loading dialog and closes the screen.
 */
package com.norribex.im.subscribe.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.norribex.im.R
import com.norribex.im.model.Resource
import com.norribex.im.model.Status
import com.norribex.im.model.SubContent
import com.norribex.im.net.SharedpreferencesHelper
import com.norribex.im.ui.BaseActivity
import com.norribex.im.ui.dialog.CommonDialog
import com.norribex.im.ui.interfaces.CustomClickListener
import com.norribex.im.utils.ColorUtil
import com.norribex.im.utils.ToastUtils
import com.norribex.im.viewmodel.SubscriptionViewModel
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_publish_text.*

class PublishTextActivity : BaseActivity(),TextWatcher{
    private lateinit var subscriptionViewModel: SubscriptionViewModel
    private var subscriptionId = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_text)
        // The activity must be started with a "SUBSCRIPTION_ID" extra; without it the non-null
        // assertion throws.
        subscriptionId=intent.getStringExtra("SUBSCRIPTION_ID")!!
        initTitleBar()
        initViewModel()
        // The listener is registered before the draft is restored, so setText below also updates
        // the counter and the publish button.
        etContent.addTextChangedListener(this)
        //显示保存内容
        val data = SharedpreferencesHelper.getInstance().getString("TEXT_EDITOR_DATA")
        // A cleared draft is stored as an empty string, which Gson parses to null, so the let
        // block skips restoring it.
        val textEditorDataString = Gson().fromJson<SubContent>(data, SubContent::class.java)
        textEditorDataString?.let {
            etContent.setText(it.name)
        }
    }
    private fun initViewModel() {
        subscriptionViewModel = ViewModelProviders.of(this).get(SubscriptionViewModel::class.java)
        subscriptionViewModel.publishText.observe(this,object :Observer<Resource<Void>>{
            override fun onChanged(t: Resource<Void>) {
                if(t.status== Status.LOADING) showLoadingDialog("正在发表中...")
                if (t.status== Status.SUCCESS){
                    dismissLoadingDialog()
                    ToastUtils.showToast("发布完成")
                    SharedpreferencesHelper.getInstance().write("TEXT_EDITOR_DATA","")
                    finish()
                }
                // On error the text stays in the editor, so the user can try again.
                if (t.status==Status.ERROR){
                    dismissLoadingDialog()
                }
            }
        })
    }

    private fun initTitleBar() {
        btnLeft.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        tvRight.setOnClickListener(object :CustomClickListener(){
            override fun onSingleClick() {
                publishText()
            }

            // Fast clicks are ignored, so a double tap cannot send the same post twice.
            override fun onFastClick() {
            }
        })
    }

    private fun publishText() {
        // The check uses trimmed text, so whitespace-only input ("  ") enables the button through
        // afterTextChanged but still only shows the toast.
        val textString = etContent.text.toString().trim()
        if (textString.isEmpty()){
            ToastUtils.showToast("请先填写内容")
            return
        }
        subscriptionViewModel.publishText(subscriptionId,textString)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        s?.let {
            tvTextNumber.text=it.length.toString()
            // Counts raw, untrimmed characters, so spaces count toward the number and enable the
            // button.
            tvRight.isEnabled=it.length>0
        }
    }


    override fun onBackPressed() {
        val content=etContent.text.toString().trim()
        // Only non-blank text prompts to save; blank text closes the screen directly.
        if (content.isNotEmpty()){
            showSaveDialog(content)
        }else{
            finish()
        }
    }

    private fun showSaveDialog(content:String) {
        val builder: CommonDialog.Builder = CommonDialog.Builder()
        builder.setContentMessage(getString(R.string.editor_save_cancel_hint))
                .setButtonText(R.string.common_save, R.string.no_save)
                .setButtonLeftColor(ColorUtil.getColor(this, R.color.deep_gray))
        builder.setDialogButtonClickListener(object : CommonDialog.OnDialogButtonClickListener{
            override fun onPositiveClick(v: View, bundle: Bundle?) {
                // Only the first field carries the text, matching the name field that onCreate
                // reads back.
                val textContent= SubContent(
                        content, "", "", "", ""
                )
                SharedpreferencesHelper.getInstance().write("TEXT_EDITOR_DATA", Gson().toJson(textContent))
                finish()
            }

            override fun onNegativeClick(v: View, bundle: Bundle?) {
                // Writing an empty string clears the draft, which onCreate then treats as having
                // no draft.
                SharedpreferencesHelper.getInstance().write("TEXT_EDITOR_DATA","")
                finish()
            }
        })
        builder.build().show(supportFragmentManager,"editor_dialog")
    }
}
