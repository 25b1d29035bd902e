/*
 * Verifies by SMS that the current user owns the account before closing it, then opens
 * AccountClosePwdActivity with the verified code. UserInfoViewModel supplies the phone number
 * shown on screen, and LoginViewModel sends codes, checks them and drives a resend countdown. A
 * resend tap goes through sendCode and the sendCodeState observer, which starts the countdown; the
 * codeCountDown observer then updates tvTime and whether resend can be tapped. A next tap goes
 * through setCheckCheckCode, and the checkCheckCode observer launches the next screen. The
 * sendSuccess flag is written by the send-result observer and read by the countdown observer.
 */
package com.norribex.im.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.norribex.im.R
import com.norribex.im.model.Status
import com.norribex.im.ui.BaseActivity
import com.norribex.im.viewmodel.LoginViewModel
import com.norribex.im.viewmodel.UserInfoViewModel
import kotlinx.android.synthetic.main.activity_account_validation.*

class AccountValidationActivity : BaseActivity() {
    private lateinit var userInfoViewModel: UserInfoViewModel
    private lateinit var loginViewModel: LoginViewModel
    // Chooses the countdown label style. It is true after a successful send and false after the
    // two error codes that still start a countdown.
    private var sendSuccess = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_validation)
        initView()
        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)
        userInfoViewModel.userInfo.observe(
            this,
            Observer { userInfoResource ->
                if (userInfoResource != null) {
                    // Fills the phone field that sendCode and the Next-button check both rely on
                    // being exactly 11 characters.
                    tvLoginPhone.text = userInfoResource.data?.phoneNumber
                }
            })
        // Assigns the lateinit loginViewModel before the click listeners below are attached, so
        // every click finds it initialised.
        onInitViewModel()
        btnBack.setOnClickListener { finish() }
        linearResend.setOnClickListener { sendCode() }
        btnNext.setOnClickListener { next() }
    }

    /**
     * 发送验证码
     */
    private fun sendCode() {
        val phone = tvLoginPhone.editableText.toString().trim { it <= ' ' }
        // Only an 11-character number is sent. Resend is disabled at once to block repeated taps;
        // it is enabled again by a non-countdown error or when the countdown ends.
        if (phone.length == 11) {
            linearResend.isEnabled = false
            val phone1 = tvLoginPhone.editableText.toString().trim { it <= ' ' }
            loginViewModel.sendCode(phone1, "CLOSE_ACCOUNT", null)
        } else {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * 验证验证码，放行
     */
    private fun next() {
        val smsCode = etSmsCode.editableText.toString().trim { it <= ' ' }
        // Only emptiness is checked here; the 4-character minimum is enforced by the Next button's
        // enablement.
        if (smsCode != "") {
            loginViewModel.setCheckCheckCode(
                tvLoginPhone.editableText.toString().trim { it <= ' ' },
                "CLOSE_ACCOUNT",
                etSmsCode.editableText.toString().trim { it <= ' ' })
        } else {
            Toast.makeText(this, "请填写正确的验证码", Toast.LENGTH_SHORT).show()
        }

    }

    private fun initView() {
        btnNext.isEnabled = false
    }

    private fun onInitViewModel() {
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)

        loginViewModel.sendCodeState.observe(this, Observer { resource ->
            if (resource != null) {
                when (resource.status) {
                    Status.SUCCESS -> {
                        sendSuccess = true
                        Toast.makeText(this, "验证码已发送，请注意查看短信", Toast.LENGTH_SHORT).show()
                        loginViewModel.startCodeCountDown()
                    }

                    // For codes 50011 and 50012 the countdown still runs, but with sendSuccess
                    // false it shows only seconds in the other colour. Any other error re-enables
                    // resend and shows the resource message.
                    Status.ERROR -> if (resource.code == 50011 || resource.code == 50012) {
                        sendSuccess = false
                        loginViewModel.startCodeCountDown()
                    } else {
                        linearResend.isEnabled = true
                        showToast(resource.message)
                    }

                    Status.LOADING -> {
                    }
                }
            }
        })

        loginViewModel.codeCountDown.observe(this, Observer { countdown ->
            if (countdown != null) {
                // Example: at 30 after a successful send, the label reads "再次发送30s" in app colour;
                // after a 50011 error it reads "30s". At 0 or below, resend is re-enabled and the
                // label resets.
                if (countdown > 0) {
                    if (sendSuccess) {
                        tvTime.setTextColor(ContextCompat.getColor(this, R.color.app_color))
                        tvTime.text = "再次发送$countdown" + "s"
                    } else {
                        tvTime.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.seal_login_text_button_color
                            )
                        )
                        tvTime.text = countdown.toString() + "s"
                    }
                    // Keeps resend disabled for every positive tick, even if an error branch
                    // enabled it earlier.
                    linearResend.isEnabled = false
                } else {
                    linearResend.isEnabled = true
                    tvTime.setTextColor(ContextCompat.getColor(this, R.color.app_color))
                    tvTime.text = "重新发送"
                }
            }
        })

        loginViewModel.checkCheckCode.observe(
            this,
            Observer { resource ->
                when (resource?.status) {
                    Status.SUCCESS -> {
                        val intent = Intent(this, AccountClosePwdActivity::class.java)
                        // The code is read again from the field when the result arrives and passed
                        // under "CHECK_CODE", which AccountClosePwdActivity requires.
                        intent.putExtra(
                            "CHECK_CODE",
                            etSmsCode.editableText.toString().trim { it <= ' ' })
                        startActivity(intent)
                    }
                    else -> {}
                }
            })

        etSmsCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

            override fun afterTextChanged(editable: Editable) {
                // Both conditions must hold: an 11-character phone and a code of at least 4
                // characters after trimming. For example, "123" keeps Next off and "1234" turns it
                // on. This is re-evaluated only when the code text changes.
                btnNext.isEnabled =
                    tvLoginPhone.editableText.toString().trim { it <= ' ' }.length == 11 && editable.toString()
                        .trim { it <= ' ' }.length >= 4
            }
        })
    }


}
