/*
 * Lets the user compose a picture post for one subscription: a trimmed title plus images shown in
 * a three-column grid, published through SubscriptionViewModel. mSelected is the one image list:
 * picker results append to it, preview results remove from it, and a draft stored under
 * PICTURE_EDITOR_DATA round-trips it as a comma-joined string. onCreate must run initAdapter,
 * which creates mSelected, before restoring the draft. The draft is cleared after a successful
 * publish or a "don't save" choice, and written only when leaving with input and choosing save.
 */
package com.norribex.im.subscribe.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.norribex.im.R
import com.norribex.im.control.GifSizeFilter
import com.norribex.im.control.PicSizeFilter
import com.norribex.im.model.Status
import com.norribex.im.model.SubContent
import com.norribex.im.net.SharedpreferencesHelper
import com.norribex.im.ui.activity.PreviewImageActivity
import com.norribex.im.ui.activity.TitleBaseActivity
import com.norribex.im.ui.adapter.IdeaBackRecycleAdapter
import com.norribex.im.ui.dialog.CommonDialog
import com.norribex.im.ui.interfaces.CustomClickListener
import com.norribex.im.utils.ColorUtil
import com.norribex.im.utils.DimenUtils
import com.norribex.im.utils.ToastUtils
import com.norribex.im.viewmodel.SubscriptionViewModel
import com.google.gson.Gson
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import kotlinx.android.synthetic.main.activity_publish_picture.*
import java.util.ArrayList

class PublishPictureActivity : TitleBaseActivity() {

    /**
     * Read once from the launching intent and passed unchanged to publishPicture.
     */
    private var subscriptionId = ""
    /**
     * The same list object is given to the adapter, and every change made here is followed by
     * notifyDataSetChanged so the grid matches it.
     */
    private lateinit var mSelected: ArrayList<Uri>
    private lateinit var adapter: IdeaBackRecycleAdapter
    private lateinit var subscriptionViewModel: SubscriptionViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_picture)
        // The !! makes the screen throw on creation if the caller did not supply SUBSCRIPTION_ID.
        subscriptionId=intent.getStringExtra("SUBSCRIPTION_ID")!!
        initTitleBar()
        initAdapter()
        initViewModel()
        val json= SharedpreferencesHelper.getInstance().getString("PICTURE_EDITOR_DATA")
        // Gson returns null for an empty string, which is what a cleared draft holds, so the null
        // check below skips restoring in that case.
        val subContent=Gson().fromJson(json,SubContent::class.java)
        if(subContent!=null){
            tvTitle.setText(subContent.name)
            if(subContent.fileUrl.isNotEmpty()){
                // Clears the list before adding, so restoring never stacks images onto existing
                // entries.
                mSelected.clear()
                // For a stored value "a, b" the split gives "a" and " b", and trim turns them into
                // two Uris, a and b.
                subContent.fileUrl.split(",").forEach {
                    mSelected.add(Uri.parse(it.trim()))
                }
                adapter.notifyDataSetChanged()
            }

        }
    }

    private fun initViewModel() {
        subscriptionViewModel=ViewModelProviders.of(this).get(SubscriptionViewModel::class.java)
        // LOADING shows the progress dialog, and SUCCESS and ERROR both dismiss it; only SUCCESS
        // clears the draft and closes the screen.
        subscriptionViewModel.publishPictureResult.observe(this, Observer{ result ->
            if(result.status== Status.LOADING){
                showLoadingDialog("正在发表中...")
            }
            if(result.status== Status.SUCCESS){
                dismissLoadingDialog()
                ToastUtils.showToast("发布完成")
                // Writing an empty string makes the next onCreate find a null draft and start
                // blank.
                SharedpreferencesHelper.getInstance().write("PICTURE_EDITOR_DATA","")
                finish()
            }
            if(result.status== Status.ERROR){
                // On error the screen stays open with title and images intact, so the user can
                // retry.
                dismissLoadingDialog()
            }
        })

    }


    private fun initAdapter() {
        mSelected= ArrayList<Uri>()
        adapter=IdeaBackRecycleAdapter(this,mSelected)
        adapter.setAddImageOnClick(object : IdeaBackRecycleAdapter.addImageOnClick{
            // Permissions are chained: storage is requested first if missing, then camera, and the
            // picker opens only after both are granted.
            override fun addOnclick(view: View?, position: Int) {
                if(XXPermissions.isHasPermission(this@PublishPictureActivity,
                        arrayOf("android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE"))){
                    requestCameraPermission()
                }else{
                    requestStoragePermission()
                }
            }

        })
        // Three columns per row.
        recyclerView.layoutManager=GridLayoutManager(this,3)
        recyclerView.adapter= adapter
        adapter.setDeleteImageOnClick(object : IdeaBackRecycleAdapter.deleteImageOnClick{
            // Despite its name this only opens the preview screen; the image is removed in
            // onActivityResult, and only if that screen returns RESULT_OK.
            override fun deleteOnclick(view: View?, position: Int) {
                val intent=Intent(this@PublishPictureActivity,PreviewImageActivity::class.java)
                // The "POSTION" key must match the key read back in onActivityResult, or the
                // default index 0 would be removed instead.
                intent.putExtra("POSTION",position)
                intent.putExtra("IMG_URL",mSelected.get(position).toString())
                startActivityForResult(intent,1001)
            }
        })

    }


    private fun initTitleBar() {

        titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        titleBar.setTitle("发布图片")
        titleBar.tvRight.visibility = View.VISIBLE
        titleBar.tvRight.layoutParams.height =
            DimenUtils.dp2px(this, 30F)
        titleBar.tvRight.layoutParams.width =
            DimenUtils.dp2px(this, 60F)
        // Reassigning the mutated params triggers a new layout, so the 30dp by 60dp size takes
        // effect.
        titleBar.tvRight.layoutParams=titleBar.tvRight.layoutParams
        titleBar.tvRight.text = "发表"
        titleBar.tvRight.setTextColor(ContextCompat.getColor(this, R.color.white))
        titleBar.tvRight.textSize=14f
        titleBar.tvRight.background=ActivityCompat.getDrawable(this,R.drawable.selector_confim_enabled_bg)
        titleBar.btnLeft.setOnClickListener {
            onBackPressed()
        }
        // Only onSingleClick publishes; onFastClick is empty, so those clicks send nothing.
        titleBar.tvRight.setOnClickListener(object : CustomClickListener() {
            override fun onSingleClick() {
                publicPictureContent()
            }

            override fun onFastClick() {
            }

        })
    }

    /**
     * Validation runs in order: a blank title stops first, then an empty image list, and only then
     * is the request sent.
     */
    private fun publicPictureContent() {
        val tvTitleText=tvTitle.text.toString().trim()
        if(tvTitleText.isEmpty()){
            ToastUtils.showToast("请填写推荐语")
            return
        }
        if(mSelected.size<1){
            ToastUtils.showToast("图片至少上传一张")
            return
        }
        // Progress and result come back through the observer set up in initViewModel.
        subscriptionViewModel.publishPicture(subscriptionId,tvTitleText,mSelected)

    }

    /**
     * Opens the picker at once if the camera is already granted; otherwise asks, and opens it only
     * if every requested permission was granted.
     */
    private fun requestCameraPermission() {
                if (XXPermissions.isHasPermission(this, arrayOf("android.permission.CAMERA"))) {
                    addPhoto()
                } else {
                    XXPermissions.with(this)
                        .permission("android.permission.CAMERA")
                        .request(object : OnPermission {
                            override fun hasPermission(granted: MutableList<String>, isAll: Boolean) {
                                if (isAll) {
                                    addPhoto()
                                }
                            }

                            override fun noPermission(denied: MutableList<String>, quick: Boolean) {
                                // When quick is true the app opens the system permission settings;
                                // otherwise it only logs, and nothing further happens.
                                if (quick) {
                                    XXPermissions.gotoPermissionSettings(this@PublishPictureActivity)
                                } else {
                                    println("测试失败了");
                                }
                            }

                        })

                }
            }

    fun addPhoto(){
        // The picker limit is 9 minus the current count, so with 4 images chosen it allows 5 more;
        // results arrive as request 1000, and in-picker capture uses the given FileProvider
        // authority.
        Matisse.from(this)
            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP), true)
            .countable(true)
            .capture(true)
            .captureStrategy(
                CaptureStrategy(true, "com.norribex.im.FileProvider")
            )
            .maxSelectable(9-mSelected.size)
            .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
            .showSingleMediaType(true)
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            .thumbnailScale(0.85f)
            .addFilter(GifSizeFilter(10, 10, 10000000))
            .addFilter(PicSizeFilter(10, 10, 10000000))
            .imageEngine(GlideEngine())
            .forResult(1000)
    }
    private fun requestStoragePermission() {
                // On full grant this continues to the camera check, which is what finally opens
                // the picker.
                XXPermissions.with(this)
                    .permission("android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE")
                    .request(object : OnPermission {
                        override fun hasPermission(granted: MutableList<String>, isAll: Boolean) {
                            if (isAll) {
                                requestCameraPermission()
                            }
                        }

                        override fun noPermission(denied: MutableList<String>, quick: Boolean) {
                            if (quick) {
                                XXPermissions.gotoPermissionSettings(this@PublishPictureActivity)
                            } else {
                                println("测试失败了");
                            }
                        }

                    })

            }



    /**
     * 这里对回到的内容进行了判断
     * 选择图片或删除图片返回后刷新界面
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A resultCode of -1 is Activity.RESULT_OK, so a cancelled picker or preview leaves
        // mSelected unchanged.
        if(requestCode==1000&&resultCode==-1){
           Matisse.obtainPathResult(data).forEach {
                    mSelected.add(Uri.parse(it))
                }
            adapter.notifyDataSetChanged()
        }else if(requestCode==1001&&resultCode==-1) {
            if(data!=null){
                // If the extra is missing the index defaults to 0 and the first image is removed.
                val position=data.getIntExtra("POSTION",0)
                mSelected.removeAt(position)
            }
            adapter.notifyDataSetChanged()
        }

    }




    override fun onBackPressed() {
        // Uses the same trim as publishing, so a whitespace-only title counts as empty.
        val tvTitleText=tvTitle.text.toString().trim()
        // With no title and no images the screen closes without a prompt and leaves any stored
        // draft as it was.
        if(tvTitleText.isEmpty()&&mSelected.size<=0){
            finish()
        }else{
            showSaveDialog(tvTitleText)
        }
    }


    private fun showSaveDialog(contentText: String){
        val builder=CommonDialog.Builder()
        builder.setContentMessage(getString(R.string.editor_save_cancel_hint))
            .setButtonText(R.string.common_save,R.string.no_save)
            .setButtonLeftColor(ColorUtil.getColor(this,R.color.deep_gray))
        builder.setDialogButtonClickListener(object : CommonDialog.OnDialogButtonClickListener{
            override fun onPositiveClick(v: View, bundle: Bundle?) {
                // Stores the trimmed title and the URIs joined with commas, the format onCreate
                // splits back apart; the other three fields are left empty.
                val content=SubContent(contentText,"","","",mSelected.joinToString(","))
                val json=Gson().toJson(content)
                SharedpreferencesHelper.getInstance().write("PICTURE_EDITOR_DATA",json)
                finish()

            }

            override fun onNegativeClick(v: View, bundle: Bundle?) {
                // Discards the input by writing an empty draft before closing.
                SharedpreferencesHelper.getInstance().write("PICTURE_EDITOR_DATA","")
                finish()
            }
        })
        val commonDialog=builder.build()
        commonDialog.show(supportFragmentManager,"editor_dialog")
    }
}
