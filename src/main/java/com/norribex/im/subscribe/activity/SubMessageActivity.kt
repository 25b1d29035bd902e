/*
 * Shows the user's followed subscriptions in a RecyclerView built in code, with no layout file.
 * The activity and its adapter share one list, myFouceseSubs, which the activity clears and
 * refills in place on each successful emission from the view model and then tells the adapter to
 * redraw. Loading starts at the end of onCreate, after the observer is attached, and runs again
 * when a result comes back for the adapter's request code.
 */
package com.norribex.im.subscribe.activity

import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norribex.im.R
import com.norribex.im.model.MyFouceseSub
import com.norribex.im.model.Status
import com.norribex.im.subscribe.adapter.SubMessageAdapter
import com.norribex.im.ui.activity.TitleBaseActivity
import com.norribex.im.viewmodel.SubMessageActivityViewModel

/**
 * The followed subscriptions (SubMessageAdapter over SubMessageActivityViewModel), opened from the
 * conversation list's subscription entry. A row opens SubscriptionConversationActivity; the list
 * reloads when that returns.
 */
class SubMessageActivity : TitleBaseActivity() {

    /**
     * Refilled in place, never reassigned, so it stays the instance the adapter was built with.
     */
    private val myFouceseSubs = mutableListOf<MyFouceseSub>()
    private lateinit var adapter: SubMessageAdapter
    private lateinit var viewModel: SubMessageActivityViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleBar.setTitle(getString(R.string.g_subscription_entry))
        val list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(this)
        adapter = SubMessageAdapter(this, myFouceseSubs)
        adapter.setItemClickListener(object : SubMessageAdapter.OnItemClick {
            override fun onItemClick(myFouceseSub: MyFouceseSub, position: Int) {
            }
        })
        list.adapter = adapter
        setContentView(list)
        viewModel = ViewModelProviders.of(this).get(SubMessageActivityViewModel::class.java)
        // Loading and error emissions, and success with null data, leave the current rows as they
        // are.
        viewModel.myFocuseSubLiveData.observe(this, Observer { resource ->
            if (resource.status == Status.SUCCESS && resource.data != null) {
                // Clearing first makes a reload replace the rows: 3 old items and 2 loaded ones
                // leave 2, not 5.
                myFouceseSubs.clear()
                myFouceseSubs.addAll(resource.data!!)
                adapter.notifyDataSetChanged()
            }
        })
        viewModel.getMyFocuseSub(1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for any other request code go only to super and trigger no reload.
        if (requestCode == adapter.GOTO_SUBSCRIPTION_SELECT_LIST_REQUEST_CODE) {
            viewModel.getMyFocuseSub(1)
        }
    }
}
