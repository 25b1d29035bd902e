/*
 * Lists the user's saved voice messages and lets them open one in a detail screen or delete one.
 * Pull-to-refresh and load-more ask the view model for items of type "AUDIO", and two LiveData
 * observers either replace or extend the shared list behind the adapter. A tap marks one row as
 * playing, decodes the stored content into a Uri and starts the detail screen. A long press
 * remembers the row in selectIndex and opens a popup where only delete is visible. A successful
 * delete removes that row and posts RefreshCollection on EventBus.
 */
package com.norribex.im.ui.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norribex.im.R
import com.norribex.im.message.RefreshCollection
import com.norribex.im.model.CollectionFileItem
import com.norribex.im.model.Resource
import com.norribex.im.model.Status
import com.norribex.im.ui.IsplayHelper
import com.norribex.im.ui.adapter.MyAudioCollectionAdapter
import com.norribex.im.viewmodel.MyCollectionActivityViewModel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import io.rong.imkit.manager.AudioPlayManager

import kotlinx.android.synthetic.main.my_collection_activity2.*

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class MyAudioCollectionActivity : TitleBaseActivity() {
    /**
     * Built lazily over the same collections instance, so the observers' in-place changes show up
     * after each notify call.
     */
    private val adapter: MyAudioCollectionAdapter by lazy {
        MyAudioCollectionAdapter(
            this,
            collections
        )
    }
    private val collections = mutableListOf<CollectionFileItem>()
    /**
     * Set by a long press and read later by the delete button.
     */
    private var selectIndex: Int = 0
    private var pendingDelId: String? = null
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(
            MyCollectionActivityViewModel::class.java
        )
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.my_collection_activity2)
        // The views and adapter are set up first because the observers registered in initModle use
        // smartRefresh and the adapter.
        initView()
        initModle()
    }

    private fun initView() {
        titleBar.setTitle("语音")
        smartRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Paging is keyed by the id of the last loaded item, so the next page starts after
                // it; the second argument is passed empty.
                if (collections.isEmpty()) {
                    refreshLayout.finishLoadMore()
                    return
                }
                viewModel.setMoreCollectionLiveData(
                    collections[collections.size - 1].id,
                    "",
                    "AUDIO"
                )
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.setInitCollectionLiveData("AUDIO")
            }

        })
        // Only one row carries the playing flag; voiceIndex is -1 when no row has it.
        adapter.onClickListener = { view, position ->
            collections[position].isPlayer = true
            adapter.notifyItemChanged(position)
            // If the tapped row is already voiceIndex, this step clears the flag that was just
            // set, so a second tap on the same row leaves it unmarked.
            if (voiceIndex != -1 && voiceIndex < collections.size) {
                collections[voiceIndex].isPlayer = false
                adapter.notifyItemChanged(voiceIndex)
            }
            voiceIndex = position
            // favContent is a JSON string, and getString throws JSONException if content,
            // sendTime, displayName or duration is missing.
            val favContent = JSONObject(collections[position].favContent)

            // The stored content is decoded together with the message id; the cast below requires
            // the result to be Parcelable.
            val realUri =
                com.norribex.im.control.Tools.decodeMessage(
                    collections[position].msgId,
                    favContent.getString("content")
                )

            val intent = Intent().apply {
                setClass(this@MyAudioCollectionActivity, CollectionVoiceDetailActivity::class.java)
                putExtra("VOICE_URI", realUri as Parcelable)
                putExtra("COLLECTION_TIME", favContent.getString("sendTime"))
                // An empty display name is replaced with a fixed fallback label.
                putExtra("COLLECTION_USER", if (favContent.getString("displayName").equals("")) "未知" else favContent.getString("displayName"))
                putExtra("VOICE_TIME", favContent.getString("duration"))
            }
            startActivity(intent)
        }
        adapter.onLongClickListener = { view, position ->
            selectIndex = position
            showPopupWindow(view, collections[position])
            false
        }

        recyclerView.layoutManager =
            LinearLayoutManager(this@MyAudioCollectionActivity, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
    }

    private fun initModle() {
        viewModel.initCollectionLiveData()
            .observe(this, Observer<Resource<List<CollectionFileItem>>> { t ->
                if (t?.status == Status.SUCCESS) {
                    if (t.data != null) {
                        smartRefresh.finishRefresh()
                        // An empty page turns off load-more and empties the list.
                        if (t.data.isEmpty()) {
                            smartRefresh.setEnableLoadMore(false)
                            collections.clear()
                            adapter.notifyDataSetChanged()
                        } else {
                            smartRefresh.setEnableLoadMore(true)

                            // A refresh replaces the whole list rather than appending to it.
                            collections.clear()
                            collections.addAll(t.data)
                            adapter.notifyDataSetChanged()
                        }
                    }
                } else if (t?.status == Status.ERROR) {
                    smartRefresh.finishRefresh()
                }
            })
        viewModel.moreCollectionLiveData()
            .observe(this, Observer<Resource<List<CollectionFileItem>>> { t ->
                if (t?.status == Status.SUCCESS) {
                    if (t.data != null) {
                        smartRefresh.finishLoadMore()
                        if (t.data.isEmpty()) {
                            smartRefresh.setEnableLoadMore(false)
                        } else {
                            smartRefresh.setEnableLoadMore(true)

                            // Load-more appends after the existing rows, so the last id used for
                            // paging moves forward.
                            collections.addAll(t.data)
                            adapter.notifyDataSetChanged()
                        }
                    }
                } else if (t?.status == Status.ERROR) {
                    smartRefresh.finishLoadMore()
                }
            })
        viewModel.delFrowadMsg.observe(this, Observer<Resource<Void>> { t ->
            if (t?.status == Status.SUCCESS) {
                Log.d("", "")
                // Removes the row whose id was sent for deletion.
                val delIndex = collections.indexOfFirst { it.id == pendingDelId }
                if (delIndex != -1) {
                    collections.removeAt(delIndex)
                    adapter.notifyDataSetChanged()
                }
                pendingDelId = null
                // Notifies other screens through EventBus that the favorites have changed.
                EventBus.getDefault().post(RefreshCollection())
            }
        })
        // The first load starts only after all observers are attached.
        viewModel.setInitCollectionLiveData("AUDIO")
    }

    private var voiceIndex: Int = -1
    private fun showPopupWindow(
        view: View,
        collection: CollectionFileItem
    ) {

        val favContent = JSONObject(collection.favContent)

        val contentView = LayoutInflater.from(this)
            .inflate(R.layout.collection_popup_window, null)

        contentView.findViewById<TextView>(R.id.tv_send).visibility = View.GONE
        // 设置按钮的点击事件
        val button2 = contentView.findViewById<TextView>(R.id.tv_send_circle)
        val matchWidth = IsplayHelper.dpToPx(100)
        // The popup is 100dp wide and focusable, so it takes input until it is dismissed.
        val popupWindow = PopupWindow(
            contentView,
            matchWidth,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        // 设置PopupWindow的背景
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // 设置PopupWindow是否能响应外部点击事件
        popupWindow.isOutsideTouchable = true
        button2.setOnClickListener {
        }
        button2.visibility = View.GONE
        val button3 = contentView.findViewById<TextView>(R.id.tv_save_file)
        button3.setOnClickListener {

        }
        button3.visibility = View.GONE
        val button4 = contentView.findViewById<TextView>(R.id.tv_del)
        button4.setOnClickListener {
            val collects = mutableListOf<String>()
            // The id is looked up again through selectIndex, which holds the same row as the
            // collection argument.
            collects.add(collections[selectIndex].id)
            pendingDelId = collections[selectIndex].id
            viewModel.delFrowadMsg(collects)
            popupWindow.dismiss()
        }

        // 显示PopupWindow
        popupWindow.showAsDropDown(view, 45, -60)
    }

    override fun onPause() {
        super.onPause()
        // Playback through the shared AudioPlayManager stops whenever this screen leaves the
        // foreground.
        AudioPlayManager.getInstance().stopPlay()
    }

}
