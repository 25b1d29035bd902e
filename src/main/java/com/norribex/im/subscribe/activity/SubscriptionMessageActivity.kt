/*
 * Shows the message list of one subscription account, identified by the SUBSCRIPTION_ID intent
 * extra. onCreate builds the title bar and connects a RecyclerView to an adapter that shares this
 * activity's list. initViewModel then subscribes to SubscriptionViewModel's LiveData before asking
 * for the messages and clearing the unread state, so later results reach the observers. Each
 * message batch that arrives is appended to the shared list, and the adapter is told to redraw.
 */
package com.norribex.im.subscribe.activity

import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.norribex.im.R
import com.norribex.im.model.SubscriptionConversationMessage
import com.norribex.im.subscribe.adapter.SubscriptionMessageAdapter
import com.norribex.im.ui.activity.TitleBaseActivity
import com.norribex.im.viewmodel.SubscriptionViewModel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_subscription_message.*

class SubscriptionMessageActivity : TitleBaseActivity(), OnRefreshListener {

    private lateinit var subscriptionViewModel: SubscriptionViewModel
    private var subscriptionId: String = ""
    // This is the same instance given to the adapter when it is built, so adding to it and then
    // notifying the adapter is how new rows appear; assigning a new list here would leave the
    // adapter showing the old one.
    private var list: MutableList<SubscriptionConversationMessage> = ArrayList()
    private lateinit var adapter: SubscriptionMessageAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription_message)

        subscriptionId = intent.getStringExtra("SUBSCRIPTION_ID")

        titleBar.setBackgroundColor(
            ContextCompat.getColor(this, R.color.blank)
        )
        titleBar.setTitle("订阅号消息")
        adapter = SubscriptionMessageAdapter(this, list)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        initViewModel()
        initView()

    }

    private fun initView() {
        swipeRefresh.setOnRefreshListener(this)
    }

    private fun initViewModel() {
        subscriptionViewModel =
            ViewModelProviders.of(this).get(SubscriptionViewModel::class.java)

        subscriptionViewModel.subscriptionMessage.observe(this, Observer {
            if (it.data != null) {
                // New rows are appended rather than replacing the old ones, so each emission that
                // carries data adds its rows after the existing ones, while an emission with null
                // data leaves the list unchanged.
                list.addAll(it.data!!)
                adapter.notifyDataSetChanged()
            }
        })

        //清空未读
        subscriptionViewModel.clearUnReadMessage.observe(this, Observer {
        })

        subscriptionViewModel.requestSubscriptionMessage(subscriptionId, 1.toString())

        subscriptionViewModel.clearUnReadMessage(subscriptionId)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

}
