package com.norribex.im.subscribe.activity

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.norribex.im.R
import com.norribex.im.model.Status
import com.norribex.im.model.SubContent
import com.norribex.im.model.SubMessage
import com.norribex.im.net.AppInfo
import com.norribex.im.subscribe.adapter.MessageConversationAdapter
import com.norribex.im.ui.activity.TitleBaseActivity
import com.norribex.im.utils.AndroidBug5497Workaround
import com.norribex.im.utils.DateUtil
import com.norribex.im.utils.ToastUtils
import com.norribex.im.viewmodel.SubscriptionViewModel
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_message_conversation.*

class MessageConversationActivity : TitleBaseActivity() , View.OnClickListener {

    // Read from the launching intent in onCreate. subscriptionId and userId key every history and
    // send request, and subscriptionId also becomes the sender of locally built outgoing messages.
    private var subscriptionId: String = ""
    private var userId: String = ""
    private var userName: String = ""

    // Rebuilt in onClick just before each send request and appended by the send-result observer,
    // so a successful send adds the message composed most recently.
    lateinit var subMessage:SubMessage

    private lateinit var subscriptionViewModel:SubscriptionViewModel

    lateinit var adapter:MessageConversationAdapter
    // The adapter is built over this same list instance, so observers change it in place and then
    // notify the adapter instead of handing over new data.
    var list= mutableListOf<SubMessage>()
    // Page to request next. It starts at 1 for the initial load and grows after every non-empty
    // page, so each pull-to-refresh asks for the following page.
    var pageIndex = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_conversation)
        AndroidBug5497Workaround.assistActivity(this)

        subscriptionId = intent.getStringExtra("SUBSCRIPTION_ID")
        userId = intent.getStringExtra("USER_ID")
        userName = intent.getStringExtra("USER_NAME")

        // Order matters: initAdapter must run before initViewModel, because that method registers
        // observers that touch adapter and list and fires the first request.
        initView()
        initAdapter()
        initViewModel()
        tvSend.setOnClickListener(this)
        // When the keyboard shrinks the list, keep the last message in view
        recyclerView.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (bottom < oldBottom) {
                // Posting defers the scroll until the layout pass that shrank the list has
                // finished.
                recyclerView.post {
                    if (adapter.itemCount > 0) {
                        recyclerView.smoothScrollToPosition(adapter.itemCount - 1)
                    }
                }
            }
        }
        smartRefresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // After a first page has loaded, pageIndex is at least 2 here, so refreshing
                // fetches the next page rather than reloading the first.
                subscriptionViewModel.requestFocusMessage(subscriptionId, pageIndex, userId)
            }
        })

    }

    private fun initAdapter() {
        adapter = MessageConversationAdapter(this, list)
        var layoutManager = LinearLayoutManager(this)
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.adapter = adapter
    }

    private fun initViewModel() {
        subscriptionViewModel = ViewModelProviders.of(this).get(SubscriptionViewModel::class.java)
        subscriptionViewModel.focusMessageResult.observe(this, Observer { r->
            if(r.status == Status.SUCCESS) {
                if (r.data == null || r.data.isEmpty()) {
                    smartRefresh.setEnableRefresh(false)
                } else {
                    // First page: messages are appended and the list scrolls to the last one after
                    // a short delay, giving the adapter time to lay out the new rows.
                    if (pageIndex == 1) {
                        list.addAll(r.data)
                        adapter.notifyDataSetChanged()
                        recyclerView.postDelayed({
                            recyclerView.smoothScrollToPosition(list.size - 1)
                        }, 250)
                    } else {
                        // Older messages go to the top of the list
                        list.addAll(0, r.data)
                        adapter.notifyDataSetChanged()
                        recyclerView.postDelayed({
                            // Prepending n items pushes the old top row to index n. With 20 older
                            // messages loaded, the scroll targets position 20, the row that was
                            // first before the load.
                            recyclerView.smoothScrollToPosition(r.data.size)
                        }, 250)
                    }
                    // Advanced only after a successful, non-empty page.
                    pageIndex += 1
                }
            }
            // The refresh indicator is finished for every settled result, whether or not a page
            // arrived.
            if (r.status != Status.LOADING) {
                smartRefresh.finishRefresh()
            }
        })

        subscriptionViewModel.subscriptionSendMessageResult.observe(this, Observer{r->
            if(r.status == Status.SUCCESS) {
                list.add(subMessage)
                adapter.notifyItemInserted(list.size - 1)
                recyclerView.postDelayed({
                    recyclerView.smoothScrollToPosition(list.size - 1)
                }, 250)
            }
        })
        // Loads page 1 once both observers are registered, so the result is not delivered before
        // anything listens.
        subscriptionViewModel.requestFocusMessage(subscriptionId, pageIndex, userId)
    }
    private fun initView(){
        titleBar.tvTitle.setText(userName)
        titleBar.setBackgroundColor(ContextCompat.getColor(this,R.color.blank))
        titleBar.btnRight.visibility = View.VISIBLE
        titleBar.btnRight.setImageResource(R.mipmap.icon_more)
        titleBar.btnRight.setOnClickListener {
        }

    }

    // Builds a text-message payload: the typed content plus type TEXT, with the remaining keys set
    // to empty strings.
    private fun getSendData(inputContent:String): Any? {
        val map = HashMap<String, Any>()
        map.put("name", "")
        map.put("content", inputContent)
        map.put("type", "TEXT")
        map.put("fileUrl", "")
        map.put("description","")
        map.put("duration","")
        return map;
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvSend -> {
                val inputContent = etInput.text.toString().trim()
                // Input is trimmed first, so whitespace-only text counts as empty: a toast is
                // shown and nothing is sent.
                if (inputContent.length == 0) {
                    ToastUtils.showToast("输入的内容不能为空")
                    return
                }
                etInput.setText("")
                val sendData = getSendData(inputContent)

                subMessage = SubMessage()
                // Serialising the map to JSON and parsing it back fills SubContent from whichever
                // of these keys it declares.
                subMessage.contentObj = Gson().fromJson(Gson().toJson(sendData), SubContent::class.java)
                subMessage.conversationType = "PRIVATE"
                subMessage.createTime = DateUtil.getCurrentTimeYMDHMS()
                subMessage.updateTime =  DateUtil.getCurrentTimeYMDHMS()
                // The local copy is attributed to the subscription, using the portrait of
                // AppInfo's mySubscription.
                subMessage.senderId = subscriptionId
                subMessage.portrait = AppInfo.getInstance().mySubscription.portrait
                subscriptionViewModel.requestSubscriptionSendMessage(subscriptionId,userId,sendData!!, false)
            }
        }
    }



}
