/*
 * Shows the user's collected images and videos in a four-column grid, loaded page by page through
 * MyCollectionActivityViewModel. Its LiveData results replace or extend collectionImgs, the list
 * the adapter draws from. A tap either opens the item in a viewer, chosen by the fileType in the
 * item's JSON favContent, or, in multi-select mode, toggles its selection up to nine items.
 * Selected items can be deleted after a confirm dialog, or turned into group Message objects and
 * passed to CollectionForwardActivity. A long press opens a popup with send, post, save and delete
 * actions for one item, and a successful delete reloads the first page and posts a
 * RefreshCollection event.
 */
package com.norribex.im.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager

import com.norribex.im.R
import com.norribex.im.control.DownloadFile
import com.norribex.im.control.ImageActivity
import com.norribex.im.message.RefreshCollection
import com.norribex.im.model.CollectionFileItem
import com.norribex.im.model.Resource
import com.norribex.im.model.Status
import com.norribex.im.ui.IsplayHelper
import com.norribex.im.ui.adapter.MyCollectionImageAdapter
import com.norribex.im.ui.dialog.DelFriendCommentDialog
import com.norribex.im.utils.ToastUtils
import com.norribex.im.viewmodel.MyCollectionActivityViewModel
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadLargeFileListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.bugly.crashreport.CrashReport

import io.rong.imkit.utilities.PermissionCheckUtil
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.ImageMessage
import io.rong.message.SightMessage

import kotlinx.android.synthetic.main.my_collection_image_activity.*

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class MyCollectionImageActivity : TitleBaseActivity() {

    /**
     * True while multi-select mode is on. The adapter keeps its own copy through setSelect, so
     * every change here is followed by setSelect and initSelectText to keep the two in step.
     */
    private var isSelect: Boolean = false

    /**
     * Built on first use and scoped to this activity, so every observer and load request goes
     * through the same instance.
     */
    private val myCollectionActivityViewModel by lazy {
        ViewModelProviders.of(this).get(MyCollectionActivityViewModel::class.java)
    }

    /**
     * The adapter holds this same list, so it is only changed in place with clear and addAll,
     * never reassigned. Each item's isSelect field holds its selection state.
     */
    private var collectionImgs = mutableListOf<CollectionFileItem>()

    /**
     * Built on first use around collectionImgs, so it always draws the current contents of that
     * list.
     */
    private val myCollectionImageAdapter by lazy {
        MyCollectionImageAdapter(this, collectionImgs)
    }

    /**
     * The layout must be set before initView and initModel run, because both reach views through
     * synthetic properties that are looked up in the content view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.my_collection_image_activity)

        initView()
        initModel()
    }

    private fun initView() {
        titleBar.setTitle("图片与视频")

        // With isSelect still false, this starts the screen with send and delete disabled and
        // every item unselected.
        initSelectText()

        // Leaving the mode also clears every item's selection inside initSelectText, before the
        // adapter redraws.
        linearSelect.setOnClickListener {
            isSelect = !isSelect
            myCollectionImageAdapter.isSelect = isSelect
            initSelectText()
            myCollectionImageAdapter.notifyDataSetChanged()
        }

        myCollectionImageAdapter.onClickListener = object : MyCollectionImageAdapter.OnClickListener {
            override fun onClick(v: View, postion: Int) {
                if (isSelect) {
                    // Counts the items already selected. With nine selected, tapping a tenth,
                    // unselected item shows the toast and returns, while tapping one of the nine
                    // still deselects it, because the check needs the item to be unselected.
                    var count = 0
                    collectionImgs.forEach {
                        if (it.isSelect) count++
                    }
                    if (count >= 9 && !collectionImgs[postion].isSelect) {
                        Toast.makeText(this@MyCollectionImageActivity, "最多只能选9张", Toast.LENGTH_SHORT).show()
                        return
                    }
                    collectionImgs[postion].isSelect = !collectionImgs[postion].isSelect
                    myCollectionImageAdapter.notifyDataSetChanged()
                    // After the toggle, send and delete stay enabled if any item is still
                    // selected. The loop returns at the first selected item, so reaching the lines
                    // after it means nothing is selected.
                    for (m in collectionImgs) {
                        if (m.isSelect) {
                            imgSend.setImageResource(R.mipmap.fas_on_icon)
                            imgDel.setImageResource(R.mipmap.delete_icon)
                            linearSend.isEnabled = true
                            linearDel.isEnabled = true
                            return
                        }
                    }
                    linearSend.isEnabled = false
                    linearDel.isEnabled = false
                    imgSend.setImageResource(R.mipmap.fas_icon)
                    imgDel.setImageResource(R.mipmap.delete_off_icon)
                } else {
                    // Outside select mode, favContent must be JSON with fileType and fileUrl keys,
                    // since org.json's getString throws when a key is absent.
                    val collectionFileItem = collectionImgs[postion]
                    imgSend.setImageResource(R.mipmap.fas_icon)
                    imgDel.setImageResource(R.mipmap.delete_off_icon)
                    linearSend.isEnabled = false
                    linearDel.isEnabled = false
                    val jsonObject = JSONObject(collectionFileItem.favContent)
                    // Any fileType other than "IMAGE" is opened as a video.
                    if (jsonObject.getString("fileType") == "IMAGE") {
                        val msg = mutableListOf<String>()
                        msg.add(jsonObject.getString("fileUrl"))
                        val intent = Intent(this@MyCollectionImageActivity, ImageActivity::class.java)
                        // The viewer gets a one-element list starting at index 0, so only this
                        // image can be browsed.
                        intent.putStringArrayListExtra("IMGS", ArrayList(msg))
                        intent.putExtra("INDEX", 0)
                        startActivity(intent)
                        overridePendingTransition(0, 0)
                    } else {
                        val videoUrl = jsonObject.getString("fileUrl")
                        val intent = Intent(this@MyCollectionImageActivity, VideoActivity::class.java)
                        intent.putExtra("videoUri", videoUrl)
                        // The preview image URI is the video URL with a processing query string
                        // appended.
                        intent.putExtra("IMG_URI", "$videoUrl?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto")
                        startActivity(intent)
                    }
                }
            }

        }

        // Returning false reports the long press as not consumed.
        myCollectionImageAdapter.onLongClickListener = { v, postion ->
            showPopupWindow(v, collectionImgs[postion])
            false
        }


        // Four columns per row.
        imgRecycleView.layoutManager = GridLayoutManager(this, 4)
        imgRecycleView.adapter = myCollectionImageAdapter
        smartRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // The next page is keyed on the id of the last item in collectionImgs, so with an
            // empty list the load-more is ended at once. The result arrives through the
            // moreCollectionLiveData observer.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                if (collectionImgs.isEmpty()) {
                    refreshLayout.finishLoadMore()
                    return
                }
                myCollectionActivityViewModel.setMoreCollectionLiveData(collectionImgs[collectionImgs.size - 1].id, "", TYPE)
            }

            // Asks for the first page again. The initCollectionLiveData observer replaces the list
            // and ends the refresh animation.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                myCollectionActivityViewModel.setInitCollectionLiveData(TYPE)
            }

        })
        linearDel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val dialog = DelFriendCommentDialog()
                dialog.setmOnDelClick(object : DelFriendCommentDialog.DelClickListener {
                    override fun onClearClick() {
                        // The ids are gathered when the user confirms, not when the dialog opens.
                        val ids = mutableListOf<String>()
                        collectionImgs.forEach {
                            if (it.isSelect) ids.add(it.id)
                        }
                        // The outcome is handled by the getDelFrowadMsg observer in initModel.
                        myCollectionActivityViewModel.delFrowadMsg(ids)
                    }
                })
                dialog.show(supportFragmentManager, "delDialog")
            }

        })
        // Builds one Message per selected item and passes both the messages and the item ids to
        // the forward screen.
        linearSend.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val messageList = mutableListOf<Message>()
                val ids = mutableListOf<String>()
                collectionImgs.forEach {
                    if (it.isSelect) {
                        ids.add(it.id)
                        // Each item has its own try, so a malformed one is reported to CrashReport
                        // and skipped while the rest are still forwarded. Its id was already added
                        // before the try, so ids can hold more entries than messageList.
                        try {
                            val collectionFileItem = it
                            val jsonObject = JSONObject(collectionFileItem.favContent)
                            // A fileType other than IMAGE or VIDEO adds no message.
                            when (jsonObject.getString("fileType")) {
                                "IMAGE" -> {
                                    val imageUrl = Uri.parse(jsonObject.getString("fileUrl"))
                                    // The same remote URI is passed for both URI arguments, and
                                    // the "content" field of the JSON is copied into base64.
                                    val imageMsg = ImageMessage.obtain(imageUrl, imageUrl, true)
                                    imageMsg.base64 = jsonObject.getString("content")
                                    // The Message is given an empty target id and the GROUP
                                    // conversation type.
                                    val imgMessage = Message.obtain("", Conversation.ConversationType.GROUP, imageMsg)
                                    imgMessage.content = imageMsg
                                    messageList.add(imgMessage)
                                }
                                "VIDEO" -> {
                                    val videoUrl = Uri.parse(jsonObject.getString("fileUrl"))
                                    val duration = jsonObject.getString("duration")
                                    // duration must be a numeric string. A NumberFormatException
                                    // is caught by the catch below, which skips this item.
                                    val videoMsg = SightMessage.obtain(videoUrl, videoUrl, Integer.parseInt(duration))
                                    videoMsg.base64 = jsonObject.getString("content")
                                    val vidoMessage = Message.obtain("", Conversation.ConversationType.GROUP, videoMsg)
                                    vidoMessage.content = videoMsg
                                    messageList.add(vidoMessage)
                                }
                            }
                        } catch (e: Exception) {
                            CrashReport.postCatchedException(e)
                        }
                    }
                }
                val intent = Intent(this@MyCollectionImageActivity, CollectionForwardActivity::class.java)
                intent.putParcelableArrayListExtra("forward_message_list", ArrayList(messageList))
                intent.putStringArrayListExtra("MESSAGE_ID", ArrayList(ids))

                // Started for a result so that onActivityResult can leave multi-select mode once
                // the forward succeeds.
                startActivityForResult(intent, REQUEST_CODE)
            }

        })

    }

    /**
     * Only RESULT_OK from the forward screen ends multi-select mode. Any other result keeps the
     * current selection, so the user can try sending again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            isSelect = false
            initSelectText()
            myCollectionImageAdapter.isSelect = isSelect
            myCollectionImageAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Sets the toggle label. Leaving the mode also clears every item's isSelect and disables both
     * buttons. Entering it changes no buttons, so they stay disabled until the first item is
     * selected.
     */
    private fun initSelectText() {
        if (isSelect) {
            tvMoreSelect.text = "取消"
        } else {
            tvMoreSelect.text = "多选"
            linearSend.isEnabled = false
            linearDel.isEnabled = false
            imgSend.setImageResource(R.mipmap.fas_icon)
            imgDel.setImageResource(R.mipmap.delete_off_icon)
            collectionImgs.forEach {
                it.isSelect = false
            }
        }
    }

    /**
     * Registers the three observers, tied to this activity's lifecycle, then makes the first load
     * request in its last line.
     */
    private fun initModel() {
        myCollectionActivityViewModel.initCollectionLiveData().observe(this, object : Observer<Resource<List<CollectionFileItem>>> {
            override fun onChanged(t: Resource<List<CollectionFileItem>>?) {
                // Only a successful result with non-null data is handled. An error ends the
                // refresh animation, and other states return early.
                if (t != null && t.status == Status.ERROR) smartRefresh.finishRefresh()
                if (t == null || t.status != Status.SUCCESS || t.data == null) return
                smartRefresh.finishRefresh()
                // An empty first page turns off load-more and empties the list. A non-empty page
                // replaces the whole list.
                if (t.data.isEmpty()) {
                    smartRefresh.setEnableLoadMore(false)
                    collectionImgs.clear()
                    myCollectionImageAdapter.notifyDataSetChanged()
                } else {
                    smartRefresh.setEnableLoadMore(true)
                    collectionImgs.clear()
                    collectionImgs.addAll(t.data)
                    myCollectionImageAdapter.notifyDataSetChanged()
                }
            }

        })
        myCollectionActivityViewModel.moreCollectionLiveData().observe(this, object : Observer<Resource<List<CollectionFileItem>>> {
            override fun onChanged(t: Resource<List<CollectionFileItem>>?) {
                if (t != null && t.status == Status.ERROR) smartRefresh.finishLoadMore()
                if (t == null || t.status != Status.SUCCESS || t.data == null) return
                // Pages are appended in order. An empty page means there is nothing left to load,
                // so load-more is turned off.
                smartRefresh.finishLoadMore()
                if (t.data.isEmpty()) {
                    smartRefresh.setEnableLoadMore(false)
                } else {
                    smartRefresh.setEnableLoadMore(true)
                    collectionImgs.addAll(t.data)
                    myCollectionImageAdapter.notifyDataSetChanged()
                }

            }

        })
        myCollectionActivityViewModel.getDelFrowadMsg().observe(this, object : Observer<Resource<Void>> {
            // On success, reloads the first page so deleted items disappear, and posts
            // RefreshCollection on the default EventBus for other subscribers.
            override fun onChanged(t: Resource<Void>?) {
                Log.d("", "")
                if (t == null || t.status != Status.SUCCESS) return
                myCollectionActivityViewModel.setInitCollectionLiveData(TYPE)
                EventBus.getDefault().post(RefreshCollection())
            }

        })
        // Starts the first page load. Its result reaches the first observer above.
        myCollectionActivityViewModel.setInitCollectionLiveData(TYPE)
    }

    /**
     * Parses the item's JSON once. All four popup actions share that object and the
     * collectionFileItem through their listeners.
     */
    private fun showPopupWindow(v: View, collectionFileItem: CollectionFileItem) {
        val jsonObject = JSONObject(collectionFileItem.favContent)
        val view = LayoutInflater.from(this).inflate(R.layout.collection_popup_window, null)
        val tvSend = view.findViewById<TextView>(R.id.tv_send)
        // 100dp wide after IsplayHelper.dpToPx, as tall as its content, and focusable.
        val popupWindow = PopupWindow(view, IsplayHelper.dpToPx(100), WindowManager.LayoutParams.WRAP_CONTENT, true)
        // A transparent background together with isOutsideTouchable lets a touch outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(ColorDrawable(0))
        popupWindow.isOutsideTouchable = true
        // Shown below the pressed cell, shifted 45 pixels right and 60 pixels up.
        popupWindow.showAsDropDown(v, 45, -60)
        // Forwards this one item. It uses startActivity, not startActivityForResult, so
        // onActivityResult never runs and the multi-select state is left alone.
        tvSend.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent()
                intent.setClass(this@MyCollectionImageActivity, CollectionForwardActivity::class.java)
                val messageSet = mutableListOf<Message>()
                if (jsonObject.getString("fileType") == "VIDEO") {
                    val videoUrl = Uri.parse(jsonObject.getString("fileUrl"))
                    val duration = jsonObject.getString("duration")
                    // Built from the URL and parsed duration only. No base64 is set here, unlike
                    // the multi-select send.
                    val videoMsg = SightMessage.obtain(videoUrl, Integer.parseInt(duration))
                    val vidoMessage = Message.obtain("", Conversation.ConversationType.GROUP, videoMsg)
                    messageSet.add(vidoMessage)
                } else {
                    val imageMsg = ImageMessage.obtain(Uri.parse(jsonObject.getString("fileUrl")), Uri.parse(jsonObject.getString("fileUrl")))
                    val imgMessage = Message.obtain("", Conversation.ConversationType.GROUP, imageMsg)
                    messageSet.add(imgMessage)
                }
                intent.putParcelableArrayListExtra("forward_message_list", ArrayList(messageSet))
                val ids = mutableListOf<String>()
                ids.add(collectionFileItem.id)
                intent.putStringArrayListExtra("MESSAGE_ID", ArrayList(ids))
                startActivity(intent)
                popupWindow.dismiss()
            }

        })
        // Opens SendFriendCircleActivity with the file URL and a TYPE extra of "VIDEO" for videos
        // and "BLOG" for everything else.
        view.findViewById<TextView>(R.id.tv_send_circle).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent()
                intent.setClass(this@MyCollectionImageActivity, SendFriendCircleActivity::class.java)
                if (jsonObject.getString("fileType") == "VIDEO") {
                    intent.putExtra("TYPE", "VIDEO")
                } else {
                    intent.putExtra("TYPE", "BLOG")
                }
                intent.putExtra("SELECT_URL", jsonObject.getString("fileUrl"))

                startActivity(intent)
                popupWindow.dismiss()
            }

        })
        // Saves the file through saveVideo or saveImage, chosen by fileType, and sets the label to
        // match below.
        val tvSaveFile = view.findViewById<TextView>(R.id.tv_save_file)
        tvSaveFile.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                if (jsonObject.getString("fileType") == "VIDEO") {
                    val imageUrl = jsonObject.getString("fileUrl")
                    saveVideo(imageUrl)
                } else {
                    val imageUrl = jsonObject.getString("fileUrl")
                    saveImage(imageUrl)
                }
                popupWindow.dismiss()
            }

        })

        if (jsonObject.getString("fileType") == "VIDEO") {
            tvSaveFile.text = "保存视频"
        } else {
            tvSaveFile.text = "保存图片"
        }

        // The id list is built before the dialog opens, and the popup is dismissed first so the
        // dialog is not covered by it.
        view.findViewById<TextView>(R.id.tv_del).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val list = mutableListOf<String>()
                list.add(collectionFileItem.id)
                popupWindow.dismiss()
                val dialog = DelFriendCommentDialog()
                dialog.setmOnDelClick(object : DelFriendCommentDialog.DelClickListener {
                    override fun onClearClick() {
                        myCollectionActivityViewModel.delFrowadMsg(list)
                    }
                })
                dialog.show(supportFragmentManager, "delDialog")
            }

        })

    }

    /**
     * Continues only when PermissionCheckUtil.requestPermissions returns true. Otherwise it
     * returns at once, and the user must tap save again.
     */
    private fun saveImage(url: String) {
        val permission = arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (!PermissionCheckUtil.requestPermissions(this, permission)) {
            return
        }
        try {
            // The try only covers starting the download. A failure reported later through the
            // LiveData shows no message. On SUCCESS, data holds the saved path, which is passed to
            // the media scanner.
            DownloadFile.downLoadImg(url).observe(this, object : Observer<Resource<String>> {
                override fun onChanged(t: Resource<String>) {
                    if (t.status == Status.SUCCESS) {
                        MediaScannerConnection.scanFile(this@MyCollectionImageActivity, arrayOf(t.data), null, null)
                        ToastUtils.showToast(getString(R.string.rc_save_picture_at))
                    }
                }
            })
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }
    }

    /**
     * The video download starts only once storage permission is granted. Otherwise it returns at
     * once, and the user must tap save again.
     */
    private fun saveVideo(url: String) {
        val storagePermission = arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (!PermissionCheckUtil.requestPermissions(this, storagePermission)) {
            return
        }
        val downLoadFile = DownloadFile()
        try {
            downLoadFile.downLoadVideo(url, object : FileDownloadLargeFileListener() {
                override fun paused(task: BaseDownloadTask, soFarBytes: Long, totalBytes: Long) {

                }

                override fun pending(task: BaseDownloadTask, soFarBytes: Long, totalBytes: Long) {}

                // After the download, the media scanner is pointed at task.path and the user gets
                // a success toast, if permission is granted.
                override fun completed(task: BaseDownloadTask) {
                    val permission = arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    if (!PermissionCheckUtil.requestPermissions(this@MyCollectionImageActivity, permission)) {
                        return
                    }
                    MediaScannerConnection.scanFile(this@MyCollectionImageActivity, arrayOf(task.path), null, null)
                    ToastUtils.showToast(getString(R.string.rc_save_video_success))

                }

                override fun progress(task: BaseDownloadTask, soFarBytes: Long, totalBytes: Long) {

                }

                override fun warn(task: BaseDownloadTask) {

                }

                // A failed download is logged and reported to CrashReport. The user is not told.
                override fun error(task: BaseDownloadTask, e: Throwable) {
                    Log.e("下载错误", e.message)
                    CrashReport.postCatchedException(e)
                }
            })
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }

    }

    /**
     * REQUEST_CODE ties the forward screen's result to onActivityResult. TYPE is passed to every
     * load request so that the view model returns this screen's kind of collection.
     */
    companion object {
        const val REQUEST_CODE = 2011
        val TYPE = "ALBUM"
    }
}
