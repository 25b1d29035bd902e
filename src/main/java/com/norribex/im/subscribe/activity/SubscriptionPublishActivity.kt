/*
 * Shows the messages already published for one subscription in a list under a header view, and
 * lets the user delete them. onCreate reads the subscription id, registers the view model
 * observers and asks for the content. The adapter's delete callback stores the tapped row in
 * mPosition, which the delete-result observer later reads to remove that row from the list.
 */
package com.norribex.im.subscribe.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norribex.im.R
import com.norribex.im.model.Status
import com.norribex.im.model.SubMessage
import com.norribex.im.subscribe.adapter.SubscriptionPublishAdapter
import com.norribex.im.ui.activity.TitleBaseActivity
import com.norribex.im.utils.ToastUtils
import com.norribex.im.viewmodel.SubscriptionViewModel

/**
 * 展示已发布的消息
 */
class SubscriptionPublishActivity : TitleBaseActivity() {

    private var subscriptionId: String = ""
    private lateinit var subscriptionViewModel: SubscriptionViewModel
    /**
     * Given to the adapter in onCreate; the observers change this list and then notify the adapter
     * to redraw.
     */
    private var list: MutableList<SubMessage> = ArrayList()
    private lateinit var adapter: SubscriptionPublishAdapter
    /**
     * Adapter position of the last row whose delete was requested. Only one pending delete is
     * tracked, so a second tap before the result arrives overwrites it.
     */
    private var mPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription_pulish)
        titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.blank))
        titleBar.setTitle("已发布的内容")
        // Must be set before initViewModel, which sends this id with the content request.
        subscriptionId = intent.getStringExtra("SUBSCRIPTION_ID")
        initViewModel()
        adapter = SubscriptionPublishAdapter(this, list)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        val headerView = LayoutInflater.from(this)
            .inflate(
                R.layout.header_subscription_message_publish,
                findViewById<RecyclerView>(R.id.recyclerView), false
            )
        adapter.setHeader(headerView)
        adapter.setItemDeleteClickListener(object : SubscriptionPublishAdapter.DeleteItemClick {
            override fun onItemClick(id: String, position: Int) {
                // Kept for the delete-result observer, because the view model only receives the
                // id.
                mPosition = position
                subscriptionViewModel.deletePublishData(id)
            }
        })
    }

    private fun initViewModel() {
        subscriptionViewModel =
            ViewModelProviders.of(this).get(SubscriptionViewModel::class.java)

        // A successful result is appended to what the list already holds rather than replacing it.
        // A null or empty result hides the list and shows the no-data text instead.
        subscriptionViewModel.publishedContent.observe(this, Observer {
            if (it.status == Status.SUCCESS) {
                if (!it.data.isNullOrEmpty()) {
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                    list.addAll(it.data)
                    adapter.notifyDataSetChanged()
                } else {
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    findViewById<TextView>(R.id.tvNoData).visibility = View.VISIBLE
                }

            }
        })

        subscriptionViewModel.deletePublishResult.observe(this, Observer {
            // position 0 is the header, so list index is position - 1
            if (it.status == Status.SUCCESS && 0 != mPosition) {
                // Example: tapping the first data row gives position 1, so index 0 is removed.
                list.removeAt(mPosition - 1)
                adapter.notifyItemChanged(mPosition)
                adapter.notifyDataSetChanged()
            }
            if (it.status == Status.ERROR) {
                ToastUtils.showToast("删除失败")
            }
        })
        // The content is loaded once per creation. Later deletions change only the local list and
        // do not trigger a reload.
        subscriptionViewModel.requestPublishedContent(subscriptionId, 0.toString())

    }


}
