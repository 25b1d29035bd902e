/*
 * Shows the user's own subscription profile and sends taps on its rows to screens that edit it or
 * publish content to it. initViewModel registers two LiveData observers and then asks
 * SubscriptionViewModel for the data. The first observer stores the result in mySubscription,
 * which onClick needs before it does anything and which supplies the ids and texts passed to other
 * screens. Edits made on those screens come back through onActivityResult, matched by the
 * companion request codes, and update mySubscription and the labels in place without loading the
 * data again. A new portrait goes from the picker dialog to mPortraitUri and then to the upload
 * call, whose observer shows the image once the upload succeeds.
 */
package com.norribex.im.subscribe.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.norribex.im.R
import com.norribex.im.model.MySubscription
import com.norribex.im.model.Status
import com.norribex.im.net.SharedpreferencesHelper
import com.norribex.im.ui.activity.TitleBaseActivity
import com.norribex.im.ui.dialog.SelectPictureBottomDialog
import com.norribex.im.utils.ImageLoaderUtils
import com.norribex.im.utils.ToastUtils
import com.norribex.im.viewmodel.SubscriptionViewModel
import com.hjq.permissions.OnPermission
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy
import com.zhihu.matisse.internal.entity.IncapableCause
import com.zhihu.matisse.internal.entity.Item
import kotlinx.android.synthetic.main.activity_my_subscription.*

/**
 * Description:我的订阅页面
 */
class MySubscriptionActivity : TitleBaseActivity(), View.OnClickListener {
    // Null until the first successful load, and also if that load returns no data; onClick ignores
    // every tap while it is null. onActivityResult changes it in place after edits.
    private var mySubscription: MySubscription? = null
    // Holds the string form of the last picked portrait URI. The upload observer reads it on
    // success to show the new image.
    private var mPortraitUri: String = ""
    // Set in initViewModel, which onCreate calls after initView, so a click cannot reach the
    // upload call before this is assigned.
    private lateinit var subscriptionViewModel: SubscriptionViewModel

    companion object {
        /**
         * 添加视频请求码
         */
        const val ADD_VIDEO_REQUEST_CODE = 1004

        /**
         * Request codes for the edit screens that return data. Each one is matched in
         * onActivityResult together with RESULT_OK.
         */
        const val FOCUS_REPLY_MESSAGE_REQUEST_CODE = 1005
        const val AUTO_REPLY_MESSAGE_REQUEST_CODE = 1006

        /**
         * Not used anywhere in this activity; the portrait picture comes back through the dialog
         * callback instead.
         */
        const val TAKE_PHOTO_REQUEST_CODE = 1007

        const val SELECT_PHOTO_REQUEST_CODE = 1008

        const val MODIFY_NAME_REQUEST_CODE = 1009

        const val MODIFY_INTRODUCE_REQUEST_CODE = 1010
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_subscription)
        titleBar.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.blank
            )
        )
        titleBar.setTitle("我的订阅号")
        titleBar.btnLeft.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                onBackPressed()
            }
        })

        // Listeners are attached before data arrives, but onClick returns early until
        // mySubscription is set.
        initView()
        initViewModel()
    }


    private fun initViewModel() {
        subscriptionViewModel =
            ViewModelProviders.of(this).get(SubscriptionViewModel::class.java)
        // Only the SUCCESS status is handled here, so the loading and error states of this request
        // leave the views as the layout defines them.
        subscriptionViewModel.mySubscription.observe(this, Observer { resource ->
            if (resource.status == Status.SUCCESS) {
                mySubscription = resource.data
                if (mySubscription!= null)
                {
                    ImageLoaderUtils.displayUserDescritpionImage(
                        mySubscription?.portrait,
                        imgPortrait
                    )
                    tvSubscriptionName.text = mySubscription?.name
                    tvSubscribeIntroduce.text = mySubscription?.descr
                    // A null internal flag throws NullPointerException. True shows the audio
                    // publish row and false hides it.
                    if (mySubscription?.internal ?: throw NullPointerException()){
                        llAudio.visibility = View.VISIBLE
                    }else{
                        llAudio.visibility = View.GONE
                    }
                    // A null msgNum also throws. A count of 0 or less hides the badge, and nothing
                    // in this activity makes it visible again.
                    if ((mySubscription?.msgNum ?: throw NullPointerException()) > 0) {
                        tvSubscribeMessageNumber.text = mySubscription?.msgNum.toString()
                    } else{
                        tvSubscribeMessageNumber.visibility = View.GONE
                    }
                    // A null or empty reply message both count as not set, so "" and null give the
                    // same label.
                    if (mySubscription?.followReplyMsg.isNullOrEmpty()){
                        tvFocusMessageStatus.text = "未设置"
                    }else{
                        tvFocusMessageStatus.text = "已设置"
                    }
                    if (mySubscription?.autoReplayMsg.isNullOrEmpty()){
                        tvAutoReplyStatus.text = "未设置"
                    }else{
                        tvAutoReplyStatus.text = "已设置"
                    }
                }
            }
        })
        // The LOADING, SUCCESS and ERROR states of the portrait upload each get their own branch,
        // and each later state closes the dialog that LOADING opened.
        subscriptionViewModel.modifySubscriptionPortrait.observe(
            this,
            Observer { resource ->
                if (resource.status == Status.LOADING) {
                    showLoadingDialog("头像上传中...")
                }
                if (resource.status == Status.SUCCESS) {
                    dismissLoadingDialog()
                    // Memory and disk caching are both skipped, so the image is loaded again from
                    // the local URI and no earlier image is reused.
                    Glide.with(this).load(mPortraitUri).skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imgPortrait)
                    ToastUtils.showToast("订阅号头像更新成功")


                }
                if (resource.status == Status.ERROR) {
                    dismissLoadingDialog()
                    ToastUtils.showToast("订阅号头像更新失败")
                }
            })
        // Runs after both observers are registered, so the first result reaches them.
        subscriptionViewModel.requestMySubscriptionData()
    }

    /**
     * 初始化控件
     */
    private fun initView() {
        llSubscriptionImg.setOnClickListener(this)
        llSubscriptionName.setOnClickListener(this)
        llSubscriptionQrCode.setOnClickListener(this)
        llSubscribeIntroduce.setOnClickListener(this)
        llSubscribeMessage.setOnClickListener(this)
        llSubscriptionPublish.setOnClickListener(this)
        llFocusMessage.setOnClickListener(this)
        llAutoReply.setOnClickListener(this)
        llArticle.setOnClickListener(this)
        llVideo.setOnClickListener(this)
        llPicture.setOnClickListener(this)
        llText.setOnClickListener(this)
        llAudio.setOnClickListener(this)

    }

    // Most rows only start another screen and pass the subscription id. The rows whose edits come
    // back use startActivityForResult.
    override fun onClick(v: View?) {
        if (mySubscription == null) return
        when (v?.id) {
            R.id.llSubscriptionImg -> {
                showBottomDialog()
            }
            // The edited name comes back under the extra MODIFY_NAME and is handled in
            // onActivityResult.
            R.id.llSubscriptionName -> {
                val intent = Intent(this, SubscriptionNameActivity::class.java)
                intent.putExtra("SUBSCRIPTION_ID", mySubscription?.id)
                intent.putExtra("SUBSCRIPTION_NAME", mySubscription?.name)
                startActivityForResult(intent, MODIFY_NAME_REQUEST_CODE)
            }
            R.id.llSubscriptionQrCode -> {
                val intent = Intent(this, SubscriptionQrCodeActivity::class.java)
                intent.putExtra("SUBSCRIPTION_ID", mySubscription?.id)
                intent.putExtra("SUBSCRIPTION_NAME", mySubscription?.name)
                intent.putExtra("SUBSCRIPTION_PORTRAIT", mySubscription?.portrait)
                startActivity(intent)
            }
            // The edited introduction comes back under the extra MODIFY_INTRODUCE.
            R.id.llSubscribeIntroduce -> {
                val intent = Intent(this, SubscriptionIntroduceActivity::class.java)
                intent.putExtra("SUBSCRIPTION_ID", mySubscription?.id)
                intent.putExtra("SUBSCRIPTION_INTRODUCE", mySubscription?.descr)
                startActivityForResult(intent, MODIFY_INTRODUCE_REQUEST_CODE)
            }
            R.id.llSubscribeMessage -> {
                val intent = Intent(this, SubscriptionMessageActivity::class.java)
                intent.putExtra("SUBSCRIPTION_ID", mySubscription?.id)
                startActivity(intent)
            }
            // The focus and auto-reply screens get only the current message text, not the id.
            // Their results come back under SETTING_FOCUS_DATA and SETTING_AUTO_REPLY_DATA.
            R.id.llFocusMessage -> {
                val intent = Intent(this, SubscriptionFocusActivity::class.java)
                intent.putExtra("FOCUS_MESSAGE", mySubscription?.followReplyMsg)
                startActivityForResult(intent, FOCUS_REPLY_MESSAGE_REQUEST_CODE)
            }
            R.id.llAutoReply -> {
                val intent = Intent(this, SubscriptionAutoReplyActivity::class.java)
                intent.putExtra("AUTO_REPLY_MESSAGE", mySubscription?.autoReplayMsg)
                startActivityForResult(intent, AUTO_REPLY_MESSAGE_REQUEST_CODE)
            }
            R.id.llSubscriptionPublish -> {
                val intent = Intent(this, SubscriptionPublishActivity::class.java)
                intent.putExtra("SUBSCRIPTION_ID", mySubscription?.id)
                startActivity(intent)
            }
            R.id.llArticle -> {
                val intent = Intent(this, PublishArticleActivity::class.java)
                intent.putExtra("SUBSCRIPTION_ID", mySubscription?.id)
                intent.putExtra("SUBSCRIPTION_NAME", mySubscription?.name)
                startActivity(intent)
            }
            R.id.llVideo -> {
                // Both storage permissions must already be granted. Otherwise
                // requestStoragePermission asks for them and opens the picker only if all are
                // granted.
                if (XXPermissions.isHasPermission(
                        this,
                        Permission.READ_EXTERNAL_STORAGE,
                        Permission.WRITE_EXTERNAL_STORAGE
                    )
                ) {
                    // A non-empty value saved under VIDEO_EDITOR_DATA sends the user straight to
                    // PublishVideoActivity with an empty VIDEO_PATH, so the picker is skipped. An
                    // empty value opens the picker.
                    val videoPath = SharedpreferencesHelper.getInstance()
                        .getString("VIDEO_EDITOR_DATA")
                    if (videoPath.isNotEmpty()) {
                        val intent = Intent(this, PublishVideoActivity::class.java)
                        intent.putExtra("SUBSCRIPTION_ID", mySubscription?.id)
                        intent.putExtra("VIDEO_PATH", "")
                        startActivity(intent)
                    } else {
                        selectVideo()
                    }
                } else {
                    requestStoragePermission()
                }
            }
            R.id.llPicture -> {
                val intent = Intent(this, PublishPictureActivity::class.java)
                intent.putExtra("SUBSCRIPTION_ID", mySubscription?.id)
                startActivity(intent)
            }
            R.id.llText -> {
                val intent = Intent(this, PublishTextActivity::class.java)
                intent.putExtra("SUBSCRIPTION_ID", mySubscription?.id)
                startActivity(intent)
            }
            R.id.llAudio -> {
                val intent = Intent(this, PublishAudioActivity::class.java)
                intent.putExtra("SUBSCRIPTION_ID", mySubscription?.id)
                startActivity(intent)
            }
        }
    }


    // The dialog hands back the picked picture URI, which is stored before the upload starts so
    // the SUCCESS observer can show it.
    private fun showBottomDialog() {
        val builder = SelectPictureBottomDialog.Builder()
        builder.setOnSelectPictureListener(object :
            SelectPictureBottomDialog.OnSelectPictureListener {
            override fun onSelectPicture(uri: Uri) {
                mPortraitUri = uri.toString()
                uploadPortrait(uri)
            }

        })
        val dialog = builder.build()
        dialog.show(supportFragmentManager, "select_picture_dialog")
    }

    // The view model's modifySubscriptionPortrait LiveData, observed in initViewModel, reports the
    // progress of this call.
    private fun uploadPortrait(uri: Uri) {
        subscriptionViewModel.modifySubscriptionPortrait(uri)
    }


    private fun requestStoragePermission() {
        XXPermissions.with(this)
            .permission(
                Permission.READ_EXTERNAL_STORAGE,
                Permission.WRITE_EXTERNAL_STORAGE
            )
            .request(object : OnPermission {
                // selectVideo runs only when isAll is true. A partial grant does nothing.
                override fun hasPermission(granted: MutableList<String>?, isAll: Boolean) {
                    if (isAll) {
                        selectVideo()
                    }
                }

                // When quick is true, the user is sent to the app's system permission settings, as
                // the existing comment says. Otherwise the denial is only printed to standard
                // output.
                override fun noPermission(denied: MutableList<String>?, quick: Boolean) {
                    if (quick) {
                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                        XXPermissions.gotoPermissionSettings(this@MySubscriptionActivity)
                    } else {
                        println("测试失败了")
                    }
                }

            })
    }

    private fun selectVideo() {
        // Opens the picker for videos only, with camera capture off and one item at most. The
        // result comes back under ADD_VIDEO_REQUEST_CODE.
        Matisse.from(this)
            .choose(MimeType.ofVideo(), true)
            .countable(true)
            .capture(false)
            .captureStrategy(
                CaptureStrategy(
                    true, "com.norribex.im.FileProvider"
                )
            )
            .maxSelectable(1)
            .showSingleMediaType(true)
            .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            .addFilter(object : Filter() {
                override fun constraintTypes(): MutableSet<MimeType> {
                    return MimeType.ofVideo()
                }

                // A null item throws. The other items are checked only by length.
                override fun filter(context: Context?, item: Item?): IncapableCause? {
                    if (item == null) throw NullPointerException()
                    // Matisse gives duration in milliseconds, so the limit is 1000 * 60 * 6 =
                    // 360000 ms, or six minutes. A 7-minute clip (420000) is refused with the
                    // message, and a 5-minute clip (300000) gets null and can be picked.
                    return if (item.duration > 1000 * 60 * 6) {
                        IncapableCause("选择视频需小于6分钟")
                    } else {
                        null
                    }
                }
            })
            .thumbnailScale(0.85f)
            .imageEngine(GlideEngine())
            .forResult(ADD_VIDEO_REQUEST_CODE)
    }

    // Each block checks both the request code and RESULT_OK, so cancelled screens change nothing.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ADD_VIDEO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val result = Matisse.obtainPathResult(data)
            val intent = Intent(this, PublishVideoActivity::class.java)
            intent.putExtra("SUBSCRIPTION_ID", mySubscription?.id)
            // Taking only the first path works because maxSelectable(1) limits the picker to one
            // video.
            intent.putExtra("VIDEO_PATH", result[0])
            startActivity(intent)
        }
        if (requestCode == FOCUS_REPLY_MESSAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val focusMessage = data?.getStringExtra("SETTING_FOCUS_DATA")
            if (focusMessage != null) {
                // An empty string is still stored, so a cleared message sets the label back to not
                // set. A missing extra leaves both unchanged.
                mySubscription?.followReplyMsg = focusMessage.toString()
                if (focusMessage.isNotEmpty()){
                    tvFocusMessageStatus.text = "已设置"
                }else{
                    tvFocusMessageStatus.text = "未设置"
                }
            }
        }
        if (requestCode == AUTO_REPLY_MESSAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val autoReplyMessage = data?.getStringExtra("SETTING_AUTO_REPLY_DATA")
            if (autoReplyMessage != null) {
                mySubscription?.autoReplayMsg = autoReplyMessage
                if (autoReplyMessage.isNotEmpty()){
                    tvAutoReplyStatus.text = "已设置"
                }else{
                    tvAutoReplyStatus.text = "未设置"
                }
            }
        }
        if (requestCode == MODIFY_INTRODUCE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val modifyIntroduce = data?.getStringExtra("MODIFY_INTRODUCE")
            if (modifyIntroduce != null) {
                // Every space is removed before the text is stored and shown, so "a b c" becomes
                // "abc". Other whitespace, such as newlines, is kept.
                mySubscription?.descr = modifyIntroduce.replace(" ", "")
                tvSubscribeIntroduce.text = mySubscription?.descr
            }
        }
        // The returned name is stored and shown exactly as given, with no trimming.
        if (requestCode == MODIFY_NAME_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val modifyName = data?.getStringExtra("MODIFY_NAME")
            if (modifyName != null) {
                mySubscription?.name = modifyName
                tvSubscriptionName.text = mySubscription?.name
            }
        }
    }

}
