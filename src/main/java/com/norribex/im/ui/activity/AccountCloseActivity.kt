/*
 * Shows the account-closing screen: the user's avatar, a hint containing their masked phone
 * number, and a button that asks for confirmation. onCreate binds the views and observes user info
 * from UserInfoViewModel, filling the avatar and hint each time it emits. It also wires the button
 * to a CommonDialog whose negative action opens AccountValidationActivity and closes this screen.
 */
package com.norribex.im.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import butterknife.ButterKnife

import com.norribex.im.R
import com.norribex.im.db.model.UserInfo
import com.norribex.im.model.Resource
import com.norribex.im.ui.dialog.CommonDialog
import com.norribex.im.ui.widget.SelectableRoundedImageView
import com.norribex.im.utils.ColorUtil
import com.norribex.im.utils.ImageLoaderUtils
import com.norribex.im.utils.RongGenerate
import com.norribex.im.viewmodel.UserInfoViewModel

class AccountCloseActivity :TitleBaseActivity(){
    private lateinit var userInfoViewModel:UserInfoViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_close)


        ButterKnife.bind(this)

        val titleBar = this.getTitleBar()
        titleBar.tvTitle.text="注销账号"

        this.userInfoViewModel = ViewModelProviders.of(this).get<UserInfoViewModel>(
            UserInfoViewModel::class.java
        )
        // The observer is tied to this activity's lifecycle. Fields of data are read with safe
        // calls because data is nullable.
        userInfoViewModel.userInfo.observe(this, Observer<Resource<UserInfo>>{
            if(it!=null){
                // isEmpty is true for a null or zero-length URI. In that case the avatar is
                // generated from the user's id and name instead of being loaded.
                if(TextUtils.isEmpty(it.data?.portraitUri)){
                    ImageLoaderUtils.displayUserPortraitImage(RongGenerate.generateDefaultAvatar(this,it.data?.id,it.data?.name),findViewById<SelectableRoundedImageView>(
                        R.id.imgUserHeader))
                }else{
                    ImageLoaderUtils.displayUserPortraitImage(it.data?.portraitUri,findViewById<SelectableRoundedImageView>(R.id.imgUserHeader))
                }

                val view=findViewById<TextView>(R.id.tvAccountHint)
                val hint=resources.getString(R.string.me_account_close_hint)
                // The masked number fills the hint's format argument, so 13812345678 becomes
                // 138****5678. If phoneNumber is null, the let block is skipped and null is passed
                // instead.
                val formatHint=String.format(hint,it.data?.phoneNumber?.let { phone -> this.getReplacePhone(phone) })
                view.text=formatHint
            }
        })

        findViewById<Button>(R.id.tvCloseAccount).setOnClickListener {
            this.showCloseAccountConfirmDialog()
        }


    }

    // Masks the middle four digits of the phone number
    private fun getReplacePhone(phoneNumber:String):String{
        // Each run of 11 consecutive digits is rewritten, keeping groups 1 and 2. Strings with
        // fewer than 11 consecutive digits pass through unchanged.
        return phoneNumber.replace("(\\d{3})\\d{4}(\\d{4})".toRegex(),"$1****$2")
    }

    private fun showCloseAccountConfirmDialog(){
        val build=CommonDialog.Builder()

        build.setContentMessage(getString(R.string.me_account_close_confirm))

        build.setTextGravity(Gravity.LEFT)

        build.setContentTextSize(16)
        build.setButtonLeftSize(16)
        build.setButtonRightSize(16)

        build.setButtonLeftColor(ColorUtil.getColor(this,R.color.seal_setting_item_value))
        build.setButtonRightColor(ColorUtil.getColor(this,R.color.seal_dialog_select_picture_btn_text))

        build.setButtonText(R.string.me_account_close_consider,R.string.me_account_close)

        build.setDialogButtonClickListener(object :CommonDialog.OnDialogButtonClickListener{
            override fun onPositiveClick(v: View, bundle: Bundle?) {

            }

            // Moves on to the validation step and finishes this activity, so back navigation does
            // not return here.
            override fun onNegativeClick(v: View, bundle: Bundle?) {
                startActivity(Intent(this@AccountCloseActivity,AccountValidationActivity::class.java))
                finish()
            }

        })

        val dialog=build.build()

        dialog.show(supportFragmentManager,"account_close_dialog")
    }
}
