/*
 * Shows one subscription account as a header with its details and follow state, followed by a
 * paged list of its messages. The subscription id comes from the launching intent. Two view models
 * are observed: one supplies the account detail, and the other supplies message pages and follow
 * or unfollow results. The activity changes the selectSub object and the subMessages list, which
 * it handed to the adapter, and then notifies the adapter. Leaving the screen returns the follow
 * flag to the caller.
 */
package com.norribex.im.subscribe.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norribex.im.R
import com.norribex.im.message.CyAccountShareMessage
import com.norribex.im.model.SelectSubInfo
import com.norribex.im.model.Status
import com.norribex.im.model.SubMessage
import com.norribex.im.subscribe.adapter.SubscriptionDetailAdapter
import com.norribex.im.ui.activity.ForwardActivity
import com.norribex.im.ui.activity.TitleBaseActivity
import com.norribex.im.ui.dialog.ChangeHomePageDialog
import com.norribex.im.viewmodel.SubscriptionDetailActivityViewModle
import com.norribex.im.viewmodel.SubscriptionViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

class SubscriptionDetailActivity : TitleBaseActivity() {
    /**
     * Next page to request. It starts at 1 and moves forward only after a non-empty page arrives.
     */
    private var pageIndex: Int = 1
    /**
     * Backing list given to the adapter. Pages are appended to it and never cleared here.
     */
    private val subMessages: ArrayList<SubMessage> = arrayListOf()
    private lateinit var recyclerView: RecyclerView
    private var subscriptionId : String = ""
    private lateinit var adapter: SubscriptionDetailAdapter
    private lateinit var smartRefreshLayout: SmartRefreshLayout
    /**
     * Header state given to the adapter. The detail result fills it, and follow or unfollow
     * results flip its subscribe flag.
     */
    private lateinit var selectSub: SelectSubInfo
    private lateinit var subscriptionViewModel: SubscriptionViewModel

    /**
     * Lazy, so the provider is first asked from initModel, once the activity exists.
     */
    private val subscriptionDetailActivityViewModle by lazy {
        ViewModelProviders.of(this )
            .get(SubscriptionDetailActivityViewModle::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.subscription_detail)
        // initView must run first, because the observers registered in initModel use the adapter,
        // the refresh layout, selectSub and subscriptionId, and each of these is set in initView.
        initView()
        initModel()
    }

    private fun initView(){
        titleBar.getBtnLeft().setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The title-bar back button also goes through onBackPressed, so the follow state
                // is returned on both paths.
                onBackPressed()
            }
        })
        recyclerView = findViewById(R.id.recycle_view)
        smartRefreshLayout = findViewById(R.id.smart_refresh)
        // Launching without the ID extra throws a NullPointerException here.
        subscriptionId = intent.getStringExtra(ID)!!
        selectSub = SelectSubInfo()
        adapter = SubscriptionDetailAdapter(this,subMessages,selectSub)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // Pull-to-refresh is off, so the only paging gesture is load-more at the bottom.
        smartRefreshLayout.setEnableRefresh(false)
        smartRefreshLayout.setOnLoadMoreListener(object :OnLoadMoreListener{
            override fun onLoadMore(it: RefreshLayout) {
                // Requests the current pageIndex, which the page observer has already advanced
                // past the last page it received.
                subscriptionDetailActivityViewModle.subMessageLiveData(pageIndex,intent.getStringExtra(ID)!!)
            }
        })

        // Both arguments are ignored. If the account is currently followed, this sends an
        // unfollow; otherwise it sends a follow.
        adapter.focusOnClickListener =  fun(button: Int, v: View){
            if(selectSub.subscribe){
                subscriptionDetailActivityViewModle.unfocuseSub(intent.getStringExtra(ID)!!)
            }else{
                subscriptionDetailActivityViewModle.focuseSub(intent.getStringExtra(ID)!!)
            }
        }
    }

    /**
     * Builds a share card from the loaded header fields and passes it, in a one-item list, to
     * ForwardActivity under the forward_message_list key.
     */
    private fun shareSubscription() {
        var shareMessage = CyAccountShareMessage()
        shareMessage.id = subscriptionId
        shareMessage.name = selectSub.name
        shareMessage.imgUrl = selectSub.portrait
        shareMessage.sendUserId = ""
        shareMessage.sendUserName = ""

        val message = Message.obtain("", Conversation.ConversationType.GROUP, shareMessage)
        message.setContent(shareMessage)
        val intent = Intent(this, ForwardActivity::class.java)
        val list = arrayListOf<Message>()
        list.add(message as Message)
        intent.putParcelableArrayListExtra("forward_message_list", list)
        startActivity(intent)
    }

    private fun initModel(){
        subscriptionViewModel = ViewModelProviders.of(this)
            .get(SubscriptionViewModel::class.java)
        subscriptionViewModel.subscriptionDetailResult.observe(this, Observer { result->
            if(result.status == Status.SUCCESS){
                result?.data?.let {
                    selectSub.id = it.id
                    selectSub.name = it.name
                    selectSub.descr = it.descr
                    selectSub.portrait = it.portrait
                    selectSub.subscribe = it.subscribe
                    titleBar.getTvTitle().setText(selectSub.name)
                    // The adapter was given this same selectSub object, so refreshing position 0
                    // redraws the header from the new fields.
                    adapter.notifyItemChanged(0)
                }
            }
        })
        subscriptionViewModel.requestSubscriptionDetail(subscriptionId)

        subscriptionDetailActivityViewModle.subMessageLiveData.observe(this, Observer { result ->
            if(result.status == Status.SUCCESS){
                result?.data?.let {
                    // Example: page 1 with items moves pageIndex to 2, and an empty page 2
                    // disables load-more while pageIndex stays at 2.
                    if(it.isEmpty()){
                        // An empty page means there is nothing more to load
                        smartRefreshLayout.setEnableLoadMore(false)
                    }else{
                        pageIndex += 1
                        subMessages.addAll(it)
                        adapter.notifyDataSetChanged()
                    }
                }
                smartRefreshLayout.finishLoadMore()
            }else if(result.status == Status.ERROR){
                smartRefreshLayout.finishLoadMore()
            }
        })

        subscriptionDetailActivityViewModle.unfocuseSub.observe(this, Observer { result ->
            if(result.status == Status.SUCCESS){
                // The flag is flipped locally rather than read from the result, so it stays
                // correct only if each success matches one toggle.
                selectSub.subscribe = !selectSub.subscribe
                // Passes the new flag as a payload, so the adapter can rebind position 0
                // partially.
                adapter.notifyItemChanged(0, selectSub.subscribe)
            }
        })

        subscriptionDetailActivityViewModle.focuseSub.observe(this, Observer { result ->
            if(result.status == Status.SUCCESS){
                selectSub.subscribe = !selectSub.subscribe
                adapter.notifyItemChanged(0, selectSub.subscribe)
            }
        })

        // First page load, with pageIndex still 1.
        subscriptionDetailActivityViewModle.subMessageLiveData(pageIndex,subscriptionId)
    }

    /**
     * Shows a one-action dialog whose clear-click callback starts the share flow.
     */
    private fun showDialog() {
        val changeHomePageDialog = ChangeHomePageDialog()
        changeHomePageDialog.setTextContent("推荐给朋友")
        changeHomePageDialog.setChangeClickListener(object : ChangeHomePageDialog.ChangeClickListener {
            override fun onClearClick() {
                shareSubscription()
            }
        })
        changeHomePageDialog.show(supportFragmentManager, "message")
    }

    // Hands the current follow state back to the caller
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("FOCUS_STATUS", selectSub.subscribe)
        // RESULT_OK is always set, even when the follow state did not change.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
