/*
 * Shows a paged list of featured subscriptions, loads further pages when the user scrolls to the
 * end, and lets the user follow or unfollow each entry, either in the list or from a detail
 * screen. A view model supplies pages and follow results through LiveData. initView wires the list
 * and click handlers first, then initModel registers observers and requests the first page, so the
 * views exist before any result arrives. selectBus is the one list shared by the adapter and every
 * handler, and mPosition remembers the last tapped row so that results arriving later update that
 * row.
 */
package com.norribex.im.subscribe.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norribex.im.R
import com.norribex.im.model.SelectSub
import com.norribex.im.model.Status
import com.norribex.im.rebuildkit.DelConversationEvent
import com.norribex.im.ui.activity.TitleBaseActivity
import com.norribex.im.viewmodel.SelectedSubscriptionActivityViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.rong.imlib.model.Conversation

import org.greenrobot.eventbus.EventBus

class SelectedSubscriptionActivity : TitleBaseActivity() {

    companion object {
        /**
         * Used to recognise the detail screen's reply in onActivityResult.
         */
        const val FOCUS_STATUS_REQUEST_CODE = 1013
    }

    /**
     * 全部精选订阅的列表
     * */
    lateinit var selectedSubscriptionAdapter:SelectedSubscriptionAdapter

    /**
     * 当前点击的item
     * */
    private var mPosition = -1

    /**
     * 声明一个下拉刷新的加载framelayout
     * */
    lateinit var smartRefreshLayout:SmartRefreshLayout

    /**
     * recyclerview组件:承载精选订阅列表
     * */
    lateinit var recyclerView:RecyclerView

    /**当前展示精选订阅的页数
     * */
    var pageIndex = 1

    /**
     * Appended in place and never replaced, because the adapter holds this same list and
     * notifyDataSetChanged only works on that reference.
     */
    val selectBus = ArrayList<SelectSub>()

    /**
     * Lazy, so the view model is fetched on first use once the activity exists.
     */
    val selectedSubscriptionActivityViewModel: SelectedSubscriptionActivityViewModel by lazy {
        ViewModelProviders.of(this).get(SelectedSubscriptionActivityViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.selected_subscription_activity)
        initView()
        initModel()
    }

    private fun initView() {
        titleBar.tvTitle.text = "精选订阅"
        smartRefreshLayout = findViewById(R.id.smart_refresh)
        recyclerView = findViewById(R.id.recycle_view)


        selectedSubscriptionAdapter = SelectedSubscriptionAdapter(this,selectBus)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = selectedSubscriptionAdapter
        // Pull-to-refresh is off, so only load-more triggers further page requests.
        smartRefreshLayout.setEnableRefresh(false)
        smartRefreshLayout.setOnLoadMoreListener {
            // pageIndex advances only when a non-empty page arrives, so a load that fails or
            // returns nothing asks for the same page again.
            selectedSubscriptionActivityViewModel.setSelectSub(pageIndex)
        }

        titleBar.btnLeft.setOnClickListener {
            onBackPressed()
        }

        /**点击事件每个订阅item的点击事件
         * */
        selectedSubscriptionAdapter.setOnClickListener { position, _ ->
            mPosition = position
            val intent = Intent()
            intent.setClass(this,SubscriptionDetailActivity::class.java)
            intent.putExtra("ID",selectBus[position].id)
            // mPosition was set just before, so the detail screen's result is applied to this row.
            startActivityForResult(intent,FOCUS_STATUS_REQUEST_CODE)
        }

        /**
         * 点击关注按钮的事件监听
         * */
        selectedSubscriptionAdapter.setOnSubStateClick { position, _ ->
            mPosition = position
            // Picks the request from the row's current flag: a followed row is unfollowed,
            // otherwise followed.
            if (selectBus[mPosition].subscribe){
                selectedSubscriptionActivityViewModel.unfocuseSub(selectBus[mPosition].id)
            }else{
                selectedSubscriptionActivityViewModel.focuseSub(selectBus[mPosition].id)
            }
        }
    }

    private fun initModel() {
        selectedSubscriptionActivityViewModel.selectSubLiveData.observe(this,Observer{

            if (it.status == Status.SUCCESS){
                val data = it.data
                if (data != null){
                    // An empty page marks the end of the list, so load-more is switched off and
                    // pageIndex stays as it is.
                    if (data.isEmpty()){
                        smartRefreshLayout.setEnableLoadMore(false)
                    }else{
                        // For example, page 1 returns ten items, pageIndex becomes 2, and the next
                        // load-more asks for page 2.
                        pageIndex += 1
                        smartRefreshLayout.finishLoadMore()
                        selectBus.addAll(data)
                        selectedSubscriptionAdapter.notifyDataSetChanged()
                    }
                    /**
                     * 处理数据
                     * */
                    if (selectBus.size > 0){
                        // The empty-state text shows only when no items have been gathered across
                        // all pages.
                        recyclerView.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvNotData).visibility = View.GONE
                    }else{
                        recyclerView.visibility = View.GONE
                        findViewById<TextView>(R.id.tvNotData).visibility = View.VISIBLE
                    }
                    // Also called on the empty-page path, so the load-more spinner always stops.
                    smartRefreshLayout.finishLoadMore()
                }
            }else if (it.status == Status.ERROR){
                smartRefreshLayout.finishLoadMore()
            }
        })

        /**当前订阅关注成功
         * */
        selectedSubscriptionActivityViewModel.focuseSub.observe(this, Observer{
            if (it.status == Status.SUCCESS && mPosition in selectBus.indices){
                // The flag is toggled rather than set, so it assumes the row was not followed when
                // the request was sent.
                selectBus[mPosition].subscribe = !selectBus[mPosition].subscribe
                // The new flag is passed as the payload so the adapter can rebind just this row.
                selectedSubscriptionAdapter.notifyItemChanged(mPosition,selectBus[mPosition].subscribe)
            }
        })

        /**当前订阅取消关注成功
         * */
        selectedSubscriptionActivityViewModel.unfocuseSub.observe(this, Observer{
            if (it.status == Status.SUCCESS && mPosition in selectBus.indices){
                selectBus[mPosition].subscribe = !selectBus[mPosition].subscribe
                selectedSubscriptionAdapter.notifyItemChanged(mPosition,selectBus[mPosition].subscribe)
                // After an unfollow, if no loaded row is still followed, a conversation-delete
                // event is posted; rows on pages not yet loaded are not checked.
                if (!getSelectedSubscriptionFocusStatus())sendBroadCaseReceiver()
            }
        })

        /**
         * 调用获得全部精选订阅方法
         * */
        selectedSubscriptionActivityViewModel.setSelectSub(pageIndex)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK){
            when(requestCode){
                FOCUS_STATUS_REQUEST_CODE -> {
                    // state is null when no Intent comes back, and then nothing changes.
                    val state = data?.getBooleanExtra("FOCUS_STATUS",false)
                    if (state != null && mPosition in selectBus.indices){
                        selectBus[mPosition].subscribe = state
                        selectedSubscriptionAdapter.notifyItemChanged(mPosition,selectBus[mPosition].subscribe)
                        if (!getSelectedSubscriptionFocusStatus()){
                            sendBroadCaseReceiver()
                        }
                    }
                }
            }
        }
    }
    /**
     * function:
     *          发送事件通知删除某个会话
     * */

    private fun sendBroadCaseReceiver(){
        // The conversation id in the event depends on whether the running package name equals this
        // literal; both ids target a private conversation.
        if ("com.norribex.im" == packageName){
            EventBus.getDefault().post(DelConversationEvent("092460095",Conversation.ConversationType.PRIVATE))
        }else{
            EventBus.getDefault().post(DelConversationEvent("298516221",Conversation.ConversationType.PRIVATE))
        }
    }

    /**
     * Scans the loaded rows and returns true at the first followed one; an empty list gives false.
     */
    private fun getSelectedSubscriptionFocusStatus():Boolean{
        for (item in selectBus){
            if (item.subscribe){
                return true
            }
        }
        return false
    }
    /**
     * function:处理返回键
     * */
    override fun onBackPressed() {
        // Always reports RESULT_OK to the caller, whether or not anything changed.
        setResult(RESULT_OK)
        finish()
    }
}
