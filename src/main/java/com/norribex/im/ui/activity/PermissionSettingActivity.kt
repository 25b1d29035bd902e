/*
 * Shows a screen that checks storage, phone/network and notification permissions, marks each
 * granted one with an icon, and lets the user go on once the required ones are held. onResume
 * reads the current grants, and the request callbacks report new ones. Both feed the three
 * change*UI methods. Each of those swaps an icon for a tappable label and then recomputes whether
 * the complete button is enabled. Pressing it routes to login or to the main screen. On the
 * main-screen path, any URI the activity was launched with is passed to the QR-code URI handler
 * before the activity finishes.
 */
package com.norribex.im.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.norribex.im.R
import com.norribex.im.model.Resource
import com.norribex.im.model.Status
import com.norribex.im.qrcode.SealQrCodeUISelector
import com.norribex.im.user.UserInfo
import com.norribex.im.utils.NotificationUtil
import com.norribex.im.utils.ToastUtils
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions

class PermissionSettingActivity : TitleBaseActivity() {
    /**
     * Holds the data URI of the launching intent, or null. A non-null value makes goToMain hand it
     * to goWithUri instead of finishing at once.
     */
    private var intentUri : Uri? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission_setting)
        titleBar.btnLeft.visibility = View.GONE
        titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        titleBar.setTitle("")
        intent?.apply {
            intentUri = data
        }
        // Both calls look up views, so they must run after setContentView.
        setBundleName()
        initPermission()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every return to the screen, including from system settings pages opened by
        // gotoPermissionSettings or openNotificationSetting. That way grants made outside the app
        // show up. Each change*UI call re-runs checkPermissionNext, so the button ends in the
        // state the last call computes.
        if (XXPermissions.isHasPermission(this@PermissionSettingActivity,
                arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"))) {
            changeStorageUI(true)
        } else {
            changeStorageUI(false)
        }

        if (XXPermissions.isHasPermission(this@PermissionSettingActivity,
                arrayOf("android.permission.ACCESS_NETWORK_STATE", "android.permission.READ_PHONE_STATE",
                    "android.permission.ACCESS_WIFI_STATE"))) {
            changeNetworkStatusUI(true)
        } else {
            changeNetworkStatusUI(false)
        }
        if (NotificationUtil.isNotifyEnabled(this@PermissionSettingActivity)) {
            changeNotificationUI(true)
        } else {
            changeNotificationUI(false)
        }
    }

    /**
     * Only the text labels are clickable, and a label is hidden once its permission is shown as
     * granted. A granted row therefore cannot be re-requested from here.
     */
    private fun initPermission() {
        findViewById<TextView>(R.id.tvStorage).setOnClickListener {
            requestStoragePermission()
        }

        findViewById<TextView>(R.id.tvNetworkStatus).setOnClickListener {
            requestNetworkStatusPermission()
        }

        findViewById<TextView>(R.id.tvNotification).setOnClickListener {
            openNotificationPermission()
        }

        findViewById<Button>(R.id.btnComplete).setOnClickListener {
            // An imToken equal to the empty string routes to login, and any other value routes to
            // the main screen.
            if (UserInfo.getInstance().imToken == "") {
               goToLogin()
            } else {
                goToMain()
            }
        }
    }

    private fun goToMain() {
        // MainActivity is started first in both branches. When a URI is present, this activity
        // stays open until the URI handling reports success.
        startActivity(Intent(this, MainActivity::class.java))
        if (intentUri != null) {
            goWithUri()
        } else {
            finish()
        }
    }

    private fun goToLogin() {
        val intent = Intent(this, LoginActivity::class.java)
        intent.putExtra("LOGING_PATH", "缓存问题")
        startActivity(intent)
        finish()
    }

    /**
     * The observer removes itself on the first non-LOADING status, so it reacts to one final
     * result only. SUCCESS finishes this activity. ERROR shows the result's data as a toast and
     * leaves this activity open.
     */
    private fun goWithUri() {
        var s = intentUri.toString()
        val result = SealQrCodeUISelector(this).handleUri(s)
        // An anonymous object is used instead of a lambda so that `this` inside onChanged refers
        // to the observer passed to removeObserver.
        result.observe(this, object : Observer<Resource<String?>> {
            override fun onChanged(t: Resource<String?>?) {
                t?.let {
                    if (t.status != Status.LOADING) {
                        result.removeObserver(this)
                    }
                    if (t.status == Status.SUCCESS) {
                        finish()
                    } else if (t.status == Status.ERROR) {
                        ToastUtils.showToast(t.data)
                    }
                }
            }
        })
    }

    private fun openNotificationPermission() {
        NotificationUtil.openNotificationSetting(this, false)
    }

    private fun requestNetworkStatusPermission() {
        // When quick is true, the app settings page is opened, and onResume picks up any change
        // after the user returns. A partial grant (all == false) leaves the UI unchanged until the
        // next onResume.
        XXPermissions.with(this)
            .permission("android.permission.ACCESS_NETWORK_STATE", "android.permission.READ_PHONE_STATE",
                "android.permission.ACCESS_WIFI_STATE")
            .request(object : OnPermission {
                override fun noPermission(denied: MutableList<String>?, quick: Boolean) {
                    if (quick) {
                        XXPermissions.gotoPermissionSettings(this@PermissionSettingActivity)
                    } else {
                        println("测试失败了")
                    }
                }

                override fun hasPermission(granted: MutableList<String>?, all: Boolean) {
                    if (all) {
                        changeNetworkStatusUI(true)
                    }
                }
            })
    }

    private fun requestStoragePermission() {
        // Mirrors the network request for the two storage permissions, with the same settings
        // fallback and the same all-or-nothing UI update.
        XXPermissions.with(this)
            .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
            .request(object : OnPermission {
                override fun noPermission(denied: MutableList<String>?, quick: Boolean) {
                    if (quick) {
                        XXPermissions.gotoPermissionSettings(this@PermissionSettingActivity)
                    } else {
                        println("测试失败了")
                    }
                }

                override fun hasPermission(granted: MutableList<String>?, all: Boolean) {
                    if (all) {
                        changeStorageUI(true)
                    }
                }

            })
    }

    /**
     * isV true shows the granted icon and hides the clickable label, and false does the reverse.
     * The icon's visibility is the state that checkPermissionNext reads.
     */
    private fun changeStorageUI(isV : Boolean) {
        if (isV) {
            findViewById<ImageView>(R.id.imgStorage).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvStorage).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.imgStorage).visibility = View.GONE
            findViewById<TextView>(R.id.tvStorage).visibility = View.VISIBLE
        }
        checkPermissionNext()
    }

    private fun changeNetworkStatusUI(isV : Boolean) {
        if (isV) {
            findViewById<ImageView>(R.id.imgNetworkStatus).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvNetworkStatus).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.imgNetworkStatus).visibility = View.GONE
            findViewById<TextView>(R.id.tvNetworkStatus).visibility = View.VISIBLE
        }
        checkPermissionNext()
    }

    /**
     * This also triggers checkPermissionNext, although the notification icon does not take part in
     * that check.
     */
    private fun changeNotificationUI(isV : Boolean) {
        if (isV) {
            findViewById<ImageView>(R.id.imgNotification).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvNotification).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.imgNotification).visibility = View.GONE
            findViewById<TextView>(R.id.tvNotification).visibility = View.VISIBLE
        }
        checkPermissionNext()
    }

    // Completion only requires the storage and phone permissions; notifications are optional.
    private fun checkPermissionNext() {
        var ent = findViewById<Button>(R.id.btnComplete)
        // For example, with storage granted and phone/network not granted, imgStorage is VISIBLE
        // and imgNetworkStatus is GONE, so the button is disabled.
        ent.isEnabled = findViewById<ImageView>(R.id.imgNetworkStatus).visibility==View.VISIBLE && findViewById<ImageView>(R.id.imgStorage).visibility == View.VISIBLE
    }

    // Label the permissions the way the manufacturer's settings screen names them.
    private fun setBundleName() {
        // The lowercased manufacturer string is matched against four names, and two of them share
        // the same labels. Any other value falls to the default labels.
        when(Build.MANUFACTURER.toLowerCase()) {
            "huawei" -> {
                findViewById<TextView>(R.id.tvStorageName).text = "存储"
                findViewById<TextView>(R.id.tvNetworkStatusName).text = "电话"
            }
            "oppo" -> {
                findViewById<TextView>(R.id.tvStorageName).text = "存储空间"
                findViewById<TextView>(R.id.tvNetworkStatusName).text = "电话权限"
            }
            "xiaomi" -> {
                findViewById<TextView>(R.id.tvStorageName).text = "读写手机存储"
                findViewById<TextView>(R.id.tvNetworkStatusName).text = "获取手机信息"
            }
            "vivo" -> {
                findViewById<TextView>(R.id.tvStorageName).text = "存储"
                findViewById<TextView>(R.id.tvNetworkStatusName).text = "电话"
            }
            else -> {
                findViewById<TextView>(R.id.tvStorageName).text = "存储权限"
                findViewById<TextView>(R.id.tvNetworkStatusName).text = "电话权限"
            }
        }
    }
}
