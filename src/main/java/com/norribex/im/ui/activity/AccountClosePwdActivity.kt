/*
 * Second step of closing an account: it takes the SMS code handed over in the "CHECK_CODE" extra,
 * lets the user type the login password, and sends both to UserInfoViewModel.closeAccount. The
 * close button starts disabled, and a text watcher enables it once the trimmed password is long
 * enough. The result comes back through the closeAccountResult LiveData, which is observed in
 * initViewModel. On success the user is logged out and MainActivity is started.
 */
package com.norribex.im.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.norribex.im.R
import com.norribex.im.model.Status
import com.norribex.im.ui.BaseActivity
import com.norribex.im.viewmodel.UserInfoViewModel
import kotlinx.android.synthetic.main.activity_account_close_pwd.*

class AccountClosePwdActivity : BaseActivity() {
    private var mSmsCode = ""
    private lateinit var userViewModel: UserInfoViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_close_pwd)
        // The `!!` throws if the extra is absent, so callers must always put "CHECK_CODE";
        // AccountValidationActivity does this.
        mSmsCode = intent.getStringExtra("CHECK_CODE")!!
        val btnAccountClosed = findViewById<Button>(R.id.btnAccountClose)
        // Starts disabled so an empty password cannot be submitted before the watcher first runs.
        btnAccountClosed.isEnabled = false
        initViewModel()
        etLoginPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                val btnAccountClose = findViewById<Button>(R.id.btnAccountClose)
                // The trim drops leading and trailing whitespace and control characters before
                // counting. For example, "  abc12 " counts as 5 and keeps the button off, while
                // "abc123" counts as 6 and turns it on.
                btnAccountClose.isEnabled = editable.toString().trim { it <= ' ' }.length >= 6
            }
        })
        btnAccountClose.setOnClickListener {
            // Uses the same trim rule as the watcher, so the submitted password is exactly the
            // text whose length enabled the button.
            val password: String = etLoginPassword.text.toString().trim { it <= ' ' }
            closeAccount(password, mSmsCode)
        }
        btnBack.setOnClickListener { finish() }
    }

    private fun initViewModel() {
        userViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)
        userViewModel.closeAccountResult.observe(
            this,
            Observer { resource ->
                if (resource != null) {
                    // A null resource is ignored; SUCCESS closes out the session and ERROR shows a message.
                    if (resource.status == Status.SUCCESS) {
                        // Logs out before MainActivity starts, so the next screen opens without
                        // the closed account's session.
                        userViewModel.logout()
                        val intent = Intent(this, MainActivity::class.java)
                        startActivity(intent)
                    } else if (resource.status == Status.ERROR) {
                        Toast.makeText(this, resource.message, Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }

    private fun closeAccount(password: String, smsCode: String) {
        userViewModel.closeAccount(password, smsCode)
    }
}
