/*
 * Edits and publishes a video post for one subscription, with a title, an optional description and
 * a single video file. The video path arrives in the intent, can be replaced by a draft restored
 * from shared preferences or by a new pick in the Matisse gallery, and is shown as a Glide frame
 * thumbnail. Publishing goes through SubscriptionViewModel, whose LiveData result drives the
 * loading dialog and closes the screen on success. Leaving with unsaved input offers a dialog that
 * either saves the draft under "VIDEO_EDITOR_DATA" or clears it, and a successful publish also
 * clears it.
 */
package com.norribex.im.subscribe.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.norribex.im.R
import com.norribex.im.control.VideoSizeFilter
import com.norribex.im.model.Resource
import com.norribex.im.model.Status
import com.norribex.im.model.SubContent
import com.norribex.im.net.SharedpreferencesHelper
import com.norribex.im.ui.activity.PreviewImageActivity
import com.norribex.im.ui.activity.TitleBaseActivity
import com.norribex.im.ui.dialog.CommonDialog
import com.norribex.im.ui.interfaces.CustomClickListener
import com.norribex.im.ui.widget.SelectableRoundedImageView
import com.norribex.im.utils.ColorUtil
import com.norribex.im.utils.DimenUtils
import com.norribex.im.utils.ToastUtils
import com.norribex.im.viewmodel.SubscriptionViewModel
import com.google.gson.Gson
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import kotlinx.android.synthetic.main.activity_publish_video.*

class PublishVideoActivity : TitleBaseActivity(), View.OnClickListener, TextWatcher {
    private lateinit var subscriptionViewModel: SubscriptionViewModel
    // Holds the local path or URI string of the chosen video; the draft restore, the gallery
    // result and the saved draft all read or overwrite it.
    private var videoPath: String = ""
    private var subscriptionId: String? = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_video)
        initTitleBar()
        subscriptionId = intent.getStringExtra("SUBSCRIPTION_ID")
        videoPath = intent.getStringExtra("VIDEO_PATH")
        // initView attaches the title watcher before the draft is restored below, so restoring a
        // saved title also enables the publish button.
        initView()
        tvChangeVideo.setOnClickListener(this)
        intiViewModel()
        // 提取草稿
        val json: String = SharedpreferencesHelper.getInstance().getString("VIDEO_EDITOR_DATA")
        // A cleared draft is stored as an empty string, so when Gson parses nothing the null check
        // skips restoring.
        val content = Gson().fromJson<SubContent>(json, SubContent::class.java)
        if (null != content) {
            etVideoTitle.setText(content.name)
            etVideoContent.setText(content.content)
            // A draft video path replaces the one from the intent, and the thumbnail is reloaded
            // for it.
            if (content.fileUrl.isNotEmpty()) {
                videoPath = content.fileUrl
                val imgVideo = findViewById<SelectableRoundedImageView>(R.id.imgVideo)
                loadCoverImageToVideo(imgVideo, videoPath, this@PublishVideoActivity)
            }
        }
        flVideo.setOnClickListener {
            var intent = Intent(this, PreviewImageActivity::class.java)
            // The same path is passed under both keys, with TYPE set to VIDEO.
            intent.putExtra("IMG_URL", videoPath)
            intent.putExtra("video_url", videoPath)
            intent.putExtra("TYPE", "VIDEO")
            startActivity(intent)
        }
    }

    private fun intiViewModel() {
        subscriptionViewModel = ViewModelProviders.of(this).get(SubscriptionViewModel::class.java)
        // The observer is bound to this activity's lifecycle, so results delivered after
        // destruction are not handled.
        subscriptionViewModel.publishVideoResult.observe(this, Observer<Resource<Void>> {
            if (it.status == Status.LOADING) {
                showLoadingDialog("正在发表中...")
            }
            if (it.status == Status.SUCCESS) {
                dismissLoadingDialog()
                ToastUtils.showToast("发布完成")
                //清除草稿
                SharedpreferencesHelper.getInstance().write("VIDEO_EDITOR_DATA", "")
                finish()
            }
            // On error only the dialog is closed; the editor and any saved draft stay as they are,
            // so the user can retry.
            if (it.status == Status.ERROR) {
                dismissLoadingDialog()
            }
        })
    }

    private fun initView() {
        val imgVideo = findViewById<SelectableRoundedImageView>(R.id.imgVideo)
        loadCoverImageToVideo(imgVideo, videoPath, this@PublishVideoActivity)
        etVideoTitle.addTextChangedListener(this)
    }

    private fun initTitleBar() {
        val titleBar = titleBar
        titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        titleBar.setTitle("")
        // The publish button starts disabled and is enabled by afterTextChanged once the title has
        // text.
        titleBar.tvRight.visibility = View.VISIBLE
        titleBar.tvRight.layoutParams.height = DimenUtils.dp2px(this, 30f);
        titleBar.tvRight.layoutParams.width = DimenUtils.dp2px(this, 60f);
        // Assigning the same params object back makes the view apply the new 60dp by 30dp size,
        // which changing the fields alone does not.
        titleBar.tvRight.layoutParams = titleBar.tvRight.layoutParams
        titleBar.tvRight.text = "发表"
        titleBar.tvRight.setTextColor(ContextCompat.getColor(this, R.color.white))
        titleBar.tvRight.textSize = 14f
        titleBar.tvRight.background =
            ActivityCompat.getDrawable(this, R.drawable.selector_confim_enabled_bg)
        titleBar.tvRight.isEnabled = false
        titleBar.btnLeft.setOnClickListener { onBackPressed() }
        titleBar.tvRight.setOnClickListener(object : CustomClickListener() {
            override fun onSingleClick() {
                uploadVideo()

            }

            override fun onFastClick() {
            }
        })
    }

    // Checks run in order, path first and then trimmed title, and each failure shows a toast and
    // returns without calling the view model.
    private fun uploadVideo() {
        if (videoPath.isEmpty()) {
            ToastUtils.showToast("视频地址错误")
            return
        }
        val title = etVideoTitle.text.toString().trim()
        // The button can be enabled by a title made only of spaces, so this trimmed check is what
        // stops a blank title.
        if (title.isEmpty()) {
            ToastUtils.showToast("视频标题不能为空!")
            return
        }
        // The single path is wrapped in a one-element list of Uri for publishVideo.
        val imgUri = listOf(Uri.parse(videoPath))
        val desc = etVideoContent.text.toString().trim()
        subscriptionViewModel.publishVideo(subscriptionId!!, imgUri.toList(), title, desc)
    }

    private fun loadCoverImageToVideo(imageView: ImageView, url: String, context: Context) {
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        Glide.with(context).setDefaultRequestOptions(
                RequestOptions().frame(500000) // 来源帧
                        .centerCrop() // 中心选取
        ).load(url).into(imageView)

    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.tvChangeVideo -> {
                selectVideo()
            }
        }
    }

    // Allows one video at most, with camera capture off, and applies VideoSizeFilter; the result
    // returns to onActivityResult under request code 1004.
    private fun selectVideo() {
        Matisse.from(this)
                .choose(MimeType.ofVideo(), true)
                .countable(true)
                .capture(false)
                .captureStrategy(CaptureStrategy(true, "com.norribex.im.FileProvider"))
                .maxSelectable(1)
                .showSingleMediaType(true)
                .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .addFilter(VideoSizeFilter(20000000))
                .imageEngine(GlideEngine())
                .forResult(1004)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and other request codes leave videoPath and the thumbnail unchanged.
        if (requestCode == 1004 && resultCode == Activity.RESULT_OK) {
            val pathList = Matisse.obtainPathResult(data)
            if (null != pathList && pathList.size > 0) {
                // Only the first path is used, which matches maxSelectable(1).
                videoPath = pathList[0]
                val imgVideo = findViewById<SelectableRoundedImageView>(R.id.imgVideo)
                loadCoverImageToVideo(imgVideo, videoPath, this@PublishVideoActivity)
            }

        }
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    override fun afterTextChanged(p0: Editable?) {
        // Reacts only to the title field; the description watcher is never added, so the
        // description does not affect the button.
        titleBar.tvRight.isEnabled = p0!!.isNotEmpty()
    }

    override fun onBackPressed() {
        val vTitle: String = etVideoTitle.text.toString().trim()
        val vContent: String = etVideoContent.text.toString().trim()
        // Closes at once only when title, description and video path are all empty. A path from
        // the intent or the draft alone is enough to bring up the save dialog.
        if (vTitle.isEmpty() && vContent.isEmpty() && videoPath.isEmpty()) {
            finish()
        } else {
            showSaveDialog(vTitle, vContent)
        }
    }

    /**
     *弹出保存对话框
     */
    private fun showSaveDialog(vTitle: String, vContent: String) {
        val builder = CommonDialog.Builder()
        builder.setContentMessage(getString(R.string.editor_save_cancel_hint))
                .setButtonText(R.string.common_save, R.string.no_save)
                .setButtonLeftColor(ColorUtil.getColor(this, R.color.deep_gray))
        builder.setDialogButtonClickListener(object : CommonDialog.OnDialogButtonClickListener {
            override fun onPositiveClick(v: View, data: Bundle?) {
                // Saves the title, description and current videoPath as JSON; onCreate later reads
                // them back through name, content and fileUrl.
                val content = SubContent(vTitle, "", vContent, "", videoPath)
                SharedpreferencesHelper.getInstance().write("VIDEO_EDITOR_DATA", Gson().toJson(content))
                finish()
            }

            override fun onNegativeClick(v: View, data: Bundle?) {
                // Choosing not to save writes an empty string, which onCreate's restore then
                // skips.
                SharedpreferencesHelper.getInstance().write("VIDEO_EDITOR_DATA", "")
                finish()
            }
        })
        builder.build().show(supportFragmentManager, "editor_dialog")
    }
}
