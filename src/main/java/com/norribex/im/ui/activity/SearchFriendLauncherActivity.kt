/*
 * Entry screen for adding contacts: it wires taps to open a search screen, a scanner, the user's
 * own code page, a safety-guide web page and an SMS invite, and it builds share tiles from server
 * data. On start it registers two LiveData observers and then asks SearchFriendLauncherViewModel
 * for the current RongIM user. A successful answer stores the account code in userCode, enables
 * the SMS row and triggers AppViewModel's "SHARE" query. That query's result fills numbered tile
 * views and attaches Umeng share actions whose images carry userCode, so tiles are built only once
 * the code is known. Share outcomes return through shareListener, and onActivityResult passes
 * activity results on to the share SDK.
 */
package com.norribex.im.ui.activity

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.norribex.im.R
import com.norribex.im.control.MoHuGlide
import com.norribex.im.control.Tools
import com.norribex.im.db.model.UserInfo
import com.norribex.im.model.Resource
import com.norribex.im.model.SinologyHomeEntity
import com.norribex.im.model.Status
import com.norribex.im.model.qrcode.QrCodeDisplayType
import com.norribex.im.ui.WebActivity
import com.norribex.im.viewmodel.AppViewModel
import com.norribex.im.viewmodel.SearchFriendLauncherViewModel
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.utils.ContextUtil

import io.rong.imkit.RongIM

import java.io.Serializable

class SearchFriendLauncherActivity : TitleBaseActivity() {
    /**
     * Both view models are fetched through the activity-scoped ViewModelProviders lookup on first
     * access, so every later read in this activity returns the same instance.
     */
    private val appModel by lazy {
        ViewModelProviders.of(this).get(AppViewModel::class.java)
    }
    private val searchFriendLauncherViewModel by lazy {
        ViewModelProviders.of(this).get(SearchFriendLauncherViewModel::class.java)
    }
    /**
     * Assigned only by the user-info observer on success, and reading it before then throws. That
     * is why the SMS row starts disabled and the share tiles are built only after it is set.
     */
    private lateinit var userCode: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.search_friend_launch)
        // Stays disabled until the user-info observer has filled userCode, because the SMS click
        // handler puts that value into the message.
        findViewById<RelativeLayout>(R.id.relative_phone).isEnabled = false
        initView()
        // Runs after the layout is set because the observers look up views by id. Its observers
        // are registered before getUserInfo is called at the end of initModel, so the first result
        // is not missed.
        initModel()
    }


    private fun initView() {
        titleBar.tvTitle.text = "添加好友"
        titleBar.setBackgroundColor(
                ContextCompat.getColor(
                        this,
                        R.color.white
                )
        )
        // The right title button opens WebActivity, passing the guide page address under
        // action_url and an empty title extra.
        titleBar.setOnBtnRightClickListener(
                "防骗指南"
        ) {
            val intent = Intent()
            intent.setClass(
                    this@SearchFriendLauncherActivity,
                    WebActivity::class.java
            )
            intent.putExtra(
                    "action_url",
                    "https://wap.chat-app.example/anqzhin.html"
            )
            intent.putExtra(
                    "title",
                    ""
            )
            startActivity(intent)
        }
        findViewById<RelativeLayout>(R.id.linear_search).setOnClickListener {
            val intent = Intent()
            intent.setClass(
                    this@SearchFriendLauncherActivity,
                    SearchFriendActivity2::class.java
            )
            startActivity(intent)
        }
        // Opens an SMS composer with no recipient through the smsto scheme and prefills an invite
        // containing userCode. If no app can handle the intent, the exception is reported to
        // CrashReport instead of crashing the screen.
        findViewById<RelativeLayout>(R.id.relative_phone).setOnClickListener {
            try {
                val it =
                        Intent(
                                Intent.ACTION_SENDTO,
                                Uri.parse("smsto:")
                        )
                it.putExtra(
                        "sms_body",
                        "hi~我正使用畅言聊天,我的畅言号是$userCode，快来加我吧！,下载地址：https://wap.chat-app.example/download.html"
                )
                startActivity(it)
            } catch (e: Exception) {
                CrashReport.postCatchedException(e)
            }

        }
        findViewById<RelativeLayout>(R.id.relative_scan).setOnClickListener {
            val intent = Intent()
            intent.setClass(
                    this@SearchFriendLauncherActivity,
                    ScanActivity::class.java
            )
            startActivity(intent)
        }
        // Opens the signed-in user's own code page, passing the RongIM current user id and the
        // PRIVATE display type. The enum is cast to Serializable so that the Serializable overload
        // of putExtra is chosen.
        findViewById<LinearLayout>(R.id.linear_code).setOnClickListener {
            val intent =
                    Intent(
                            this@SearchFriendLauncherActivity,
                            QrCodeDisplayActivity::class.java
                    )
            intent.putExtra("target_id", RongIM.getInstance().currentUserId)
            intent.putExtra("qrcode_display", QrCodeDisplayType.PRIVATE as Serializable)
            startActivity(intent)
        }
    }

    private fun initModel() {
        // Only a SUCCESS result that carries data changes anything. Loading and error results are
        // ignored, which leaves the SMS row disabled and no share tiles requested.
        searchFriendLauncherViewModel.userInfoLiveData.observe(
                this,
                Observer<Resource<UserInfo>> { t ->
                    if (t?.status == Status.SUCCESS && t.data != null) {
                        userCode = t.data.stAccount
                        findViewById<TextView>(R.id.tv_code).text =
                                "我的畅言号:$userCode"
                        findViewById<RelativeLayout>(R.id.relative_phone).isEnabled = true
                        // The share modules are requested here, after userCode is assigned, so the
                        // tile observer below can always draw the code into the share image.
                        appModel.setSingleSourceLiveData("SHARE", "")
                    }
                }
        )
        // Builds one share tile for each entry in the first module's moduleInfos. Any later
        // modules in the response are not read.
        appModel.singleSourceLiveData.observe(this, Observer<Resource<SinologyHomeEntity>> { t ->
            if (t?.status == Status.SUCCESS) {
                if (!t.data?.modules?.isEmpty()!!) {
                    val moduleInfos = t.data.modules[0].moduleInfos
                    // Tile views are found by composed resource names. For example, index 0 maps
                    // to relative_0, img_icon_0 and tv_name_0, so the layout must declare a
                    // matching set of ids for every index the server returns.
                    moduleInfos.forEachIndexed { index, moduleInfos ->
                        val relative =
                                findViewById<RelativeLayout>(
                                        //根据id提取
                                        resources.getIdentifier(
                                                "relative_$index",
                                                "id",
                                                ContextUtil.getPackageName()
                                        )
                                )
                        // A tile becomes visible only when data arrives for its index, so slots
                        // beyond the returned count keep the visibility set in the layout.
                        relative.visibility = View.VISIBLE
                        val img =
                                findViewById<ImageView>(
                                        //根据id提取
                                        resources.getIdentifier(
                                                "img_icon_$index",
                                                "id",
                                                ContextUtil.getPackageName()
                                        )
                                )
                        MoHuGlide.getInstance().glideImgNoDefault(
                                this@SearchFriendLauncherActivity,
                                moduleInfos.icon,
                                img
                        )
                        val textView =
                                findViewById<TextView>(
                                        //根据id提取
                                        resources.getIdentifier(
                                                "tv_name_$index",
                                                "id",
                                                ContextUtil.getPackageName()
                                        )
                                )
                        textView.text = moduleInfos.name
                        // Both images are the share_qr bitmap with userCode drawn in the centre at
                        // size 24 in c_0092fe. The second image serves as the thumbnail of the
                        // first, and both use QUALITY compression.
                        val umWeb =
                                UMImage(
                                        this,
                                        Tools.drawTextToCenter(this,
                                                BitmapFactory.decodeResource(
                                                        resources,
                                                        R.mipmap.share_qr,
                                                        null
                                                ),
                                                userCode,
                                                24,
                                                R.color.c_0092fe
                                        )
                                )
                        val umWeb2 =
                                UMImage(
                                        this,
                                        Tools.drawTextToCenter(this,
                                                BitmapFactory.decodeResource(
                                                        resources,
                                                        R.mipmap.share_qr,
                                                        null
                                                ),
                                                userCode,
                                                24,
                                                R.color.c_0092fe
                                        )
                                )
                        umWeb2.compressStyle = UMImage.CompressStyle.QUALITY
                        umWeb.thumb = umWeb2
                        umWeb.compressStyle = UMImage.CompressStyle.QUALITY
                        // Maps the server's scene string to a share target: SHARE2QQ goes to
                        // shareQQ, SHARE2WX to shareWX and SHARE2PYQ to shareWxCircle. Any other
                        // value falls back to shareWX, so every tile gets a click handler.
                        when (moduleInfos.targetScene) {
                            "SHARE2QQ" -> relative.setOnClickListener {
                                shareQQ(umWeb)
                            }
                            "SHARE2WX" -> relative.setOnClickListener {
                                shareWX(umWeb)
                            }
                            "SHARE2PYQ" -> relative.setOnClickListener {
                                shareWxCircle(umWeb)
                            }
                            else -> relative.setOnClickListener {
                                shareWX(umWeb)
                            }
                        }
                    }
                }
            }
        })
        searchFriendLauncherViewModel.getUserInfo(RongIM.getInstance().currentUserId)
    }


    /**
     * Checks through Tools.isAvilible that the com.tencent.mobileqq package is installed before
     * building the ShareAction. Otherwise it only shows a toast and nothing is shared.
     */
    internal fun shareQQ(umWeb: UMImage) {
        if (Tools.isAvilible(
                        this,
                        "com.tencent.mobileqq"
                )
        ) {
            ShareAction(this)
                    .setPlatform(SHARE_MEDIA.QQ)//传入平台
                    .withText("畅言")//分享内容
                    .withMedia(umWeb)
                    .setCallback(shareListener)//回调监听器
                    .share()
        } else
            Toast.makeText(this, "请先安装QQ", Toast.LENGTH_SHORT).show()
    }

    /**
     * Follows the same flow as shareQQ, but it targets SHARE_MEDIA.WEIXIN and requires the
     * com.tencent.mm package.
     */
    internal fun shareWX(umWeb: UMImage) {
        if (Tools.isAvilible(
                        this,
                        "com.tencent.mm"
                )
        ) {
            ShareAction(this)
                    .setPlatform(SHARE_MEDIA.WEIXIN)//传入平台
                    .withText("畅言")//分享内容
                    .withMedia(umWeb)
                    .setCallback(shareListener)//回调监听器
                    .share()
        } else
            Toast.makeText(this, "请先安装微信", Toast.LENGTH_SHORT).show()
    }

    /**
     * Differs from shareWX only in posting to SHARE_MEDIA.WEIXIN_CIRCLE, and its installed-package
     * check is the same.
     */
    internal fun shareWxCircle(umWeb: UMImage) {
        if (Tools.isAvilible(
                        this,
                        "com.tencent.mm"
                )
        ) {
            ShareAction(this)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)//传入平台
                    .withText("畅言")//分享内容
                    .withMedia(umWeb)
                    .setCallback(shareListener)//回调监听器
                    .share()
        } else
            Toast.makeText(this, "请先安装微信", Toast.LENGTH_SHORT).show()
    }

    /**
     * 分享监听
     */
    private val shareListener = object : UMShareListener {
        // Each callback only shows a toast and ignores the platform argument, so all three share
        // targets report their results the same way.
        override fun onResult(platform: SHARE_MEDIA) {
            //分享结果的监听
            Toast.makeText(this@SearchFriendLauncherActivity, "分享成功", Toast.LENGTH_SHORT).show()
        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            Toast.makeText(this@SearchFriendLauncherActivity, "分享失败", Toast.LENGTH_SHORT).show()
        }

        override fun onCancel(platform: SHARE_MEDIA) {
            Toast.makeText(this@SearchFriendLauncherActivity, "取消了分享", Toast.LENGTH_SHORT).show()
        }

        // Nothing happens when a share begins, and no progress is shown.
        override fun onStart(platform: SHARE_MEDIA) {

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarding the result to UMShareAPI lets the share SDK process returns from the screens
        // it launched and then invoke shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
}
