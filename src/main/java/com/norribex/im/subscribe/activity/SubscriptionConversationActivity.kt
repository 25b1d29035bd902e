/*
 * Shows a chat-style message thread with one subscription, identified by the id and name passed in
 * the launching intent, and lets the user post text into it. On creation the views are set up
 * first and the view models second. The view-model observers fill the shared subMessages list that
 * the adapter renders, and the first page request is issued only after those observers are
 * attached. Pull-to-refresh asks for the page at pageIndex, and older pages are put at the front
 * so the list stays oldest-first. Sending builds a local SubMessage and a map body, and the local
 * copy is appended only when the send result reports success.
 */
package com.norribex.im.subscribe.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.norribex.im.R
import com.norribex.im.model.MyFouceseSub
import com.norribex.im.model.MySubscription
import com.norribex.im.model.SubContent
import com.norribex.im.model.SubMessage
import com.norribex.im.net.AppInfo
import com.norribex.im.subscribe.adapter.CoversationDetailAdapter
import com.norribex.im.ui.activity.TitleBaseActivity
import com.norribex.im.utils.DateUtil
import com.norribex.im.utils.ToastUtils
import com.norribex.im.viewmodel.SubMessageActivityViewModel
import com.norribex.im.viewmodel.SubscriptionDetailActivityViewModle
import com.norribex.im.viewmodel.SubscriptionViewModel
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_subscription_conversation.*

class SubscriptionConversationActivity : TitleBaseActivity(), View.OnClickListener {

    lateinit var adapter: CoversationDetailAdapter
    // Holds the message for the most recent send; the send-result observer appends whatever this
    // points to, so each tap replaces it with a new object instead of changing one already added.
    var subMessage : SubMessage =SubMessage()
    private var subscriptionName: String = ""
    private var subscriptionId = ""
    private val myFouceseSubs: ArrayList<MyFouceseSub> = ArrayList()
    // Null for a follower: AppInfo holds a subscription only for its owner.
    private var mySubscription: MySubscription? = null
    private lateinit var subMessageActivityViewModel: SubMessageActivityViewModel

    // Next page to request; it starts at 1 for the newest page and goes up after each non-empty
    // page, so after pages 1 and 2 load it is 3 and a pull fetches page 3.
    var pageIndex = 1

    private lateinit var subscriptionViewModel: SubscriptionViewModel
    private lateinit var subscriptionDetailActivityViewModle: SubscriptionDetailActivityViewModle
    // Backing list shared with the adapter by reference, so every change here must be followed by
    // a notify call.
    val subMessages: ArrayList<SubMessage> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription_conversation)
        // Both extras are required; a launch without them throws here because of the non-null
        // assertions.
        subscriptionId = intent.getStringExtra("SUBSCRIPTION_ID")!!
        subscriptionName = intent.getStringExtra("SUBSCRIPTION_NAME")!!
        initView()
        initViewModel()
    }

    private fun initView() {
        titleBar.btnRight.visibility = View.VISIBLE
        titleBar.btnRight.setImageResource(R.mipmap.icon_more)
        titleBar.setBackgroundColor(Color.parseColor("#f5f5f5"))
        titleBar.tvTitle.setText(subscriptionName)

        mySubscription = AppInfo.getInstance().mySubscription

        titleBar.btnRight.setOnClickListener { gotoSubscriptionDetail() }
        titleBar.btnLeft.setOnClickListener { onBackPressed() }

        adapter = CoversationDetailAdapter(this, subMessages)
        val manager = LinearLayoutManager(this)
        // Stacking from the end keeps the newest messages anchored at the bottom, like a chat.
        manager.stackFromEnd = true
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        tvSend.setOnClickListener(this)
        // subscriptionViewModel is assigned in initViewModel, which onCreate runs after initView,
        // so this listener relies on no refresh happening before onCreate returns.
        smartRefresh.setOnRefreshListener { refreshLayout ->
            //下拉加载更早的消息
            subscriptionViewModel.requestSubscriptionConversationMessage(subscriptionId, pageIndex)
        }

        layoutEdit.setOnClickListener({
            etInput.requestFocus()
            showSoftInput()
        })

        recyclerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(view: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // 键盘弹出导致列表变矮时滚动到最后一条
                if (bottom < oldBottom) {
                    // Posting defers the scroll until the new layout has been applied.
                    recyclerView.post {
                        if (adapter.itemCount > 0) {
                            recyclerView.smoothScrollToPosition(adapter.itemCount - 1)
                        }
                    }
                }
            }

        })
    }

    private fun gotoSubscriptionDetail() {
        val intent = Intent(this, SubscriptionDetailActivity::class.java)
        intent.putExtra("ID", subscriptionId)
        startActivity(intent)
    }

    override fun onBackPressed() {
        // Reports RESULT_OK to the caller on every back press, including the title-bar back
        // button.
        setResult(Activity.RESULT_OK)
        finish()
    }


    private fun showSoftInput() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(etInput, InputMethodManager.SHOW_FORCED)
    }


    private fun hideSoftInput() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(etInput.windowToken, 0)
    }


    private fun initViewModel() {
        subscriptionViewModel = ViewModelProviders.of(this).get(SubscriptionViewModel::class.java!!)
        subscriptionViewModel.subscriptionSendMessageResult.observe(this, Observer { result ->
            if (result?.status == com.norribex.im.model.Status.SUCCESS) {

                // Only a successful send shows the pending subMessage, while the input field was
                // already cleared when the request was made.
                subMessages.add(subMessage)
                adapter.notifyItemInserted(subMessages.size - 1)
                // The delay lets the inserted item lay out before scrolling to the new last index.
                recyclerView.postDelayed(Runnable {
                    recyclerView.smoothScrollToPosition(subMessages.size - 1)
                }, 200)

            }
        })

        subscriptionDetailActivityViewModle = ViewModelProviders.of(this).get(SubscriptionDetailActivityViewModle::class.java!!)
        subscriptionDetailActivityViewModle.unfocuseSub.observe(this, Observer { })

        subscriptionDetailActivityViewModle.focuseSub.observe(this, Observer { })
        subscriptionViewModel.subscriptionConversationMessageResult.observe(this, Observer {

            if (it?.status == com.norribex.im.model.Status.SUCCESS) {

                val data = it.data
                if (data != null) {
                    // An empty page means no older messages remain, so pull-to-refresh is turned
                    // off and pageIndex stays unchanged.
                    if (data!!.isEmpty()) {
                        smartRefresh.setEnableRefresh(false)
                    } else {
                        // Page 1 fills the empty list and scrolls to the latest message. Later
                        // pages are older history inserted at index 0, so with 20 shown and 20
                        // fetched, the fetched ones take positions 0 to 19.
                        if (pageIndex == 1) {
                            subMessages.addAll(data)
                            adapter.notifyDataSetChanged()
                            recyclerView.postDelayed(Runnable {
                                recyclerView.smoothScrollToPosition(subMessages.size - 1)
                            }, 250)
                        } else {
                            subMessages.addAll(0, data)
                            adapter.notifyDataSetChanged()
                        }
                        pageIndex++
                    }
                }
                // Ends the refresh animation for any successful result, including an empty or null
                // page.
                smartRefresh.finishRefresh()
            } else if (it?.status == com.norribex.im.model.Status.ERROR) {
                smartRefresh.finishRefresh()
            }
        })


        // Runs after all observers are registered, with pageIndex still 1.
        subscriptionViewModel.requestSubscriptionConversationMessage(subscriptionId, pageIndex)
    }


    override fun onClick(v: View?) {
        if(v!=null&&v.id == R.id.tvSend) {
            // The text is trimmed before the check, so whitespace-only input shows the toast and
            // sends nothing.
            val txt = etInput.text.toString().trim()
            if (txt.isEmpty()) {
                ToastUtils.showToast("输入的内容不能为空")
                return
            }
            etInput.setText("")
            val body: Any = getSendData(txt)
            subMessage= SubMessage()
            // Round-tripping the map through JSON turns its keys into a SubContent for local
            // display, built from the same body that is sent.
            subMessage.contentObj = Gson().fromJson(Gson().toJson(body), SubContent::class.java)
            subMessage.conversationType = "PRIVATE"
            subMessage.createTime = DateUtil.getCurrentTimeYMDHMS()
            subMessage.updateTime = DateUtil.getCurrentTimeYMDHMS()
            subMessage.senderId = AppInfo.getInstance().userId
            subMessage.avatar =AppInfo.getInstance().myPortrait
            subscriptionViewModel.requestSubscriptionSendMessage(AppInfo.getInstance().userId,subscriptionId,body,true)
        }
    }

    // Builds the request body as a string map with type TEXT and the other fields empty; only
    // content carries the user's text.
    private fun getSendData(inputContent: String): Any {
        val params = HashMap<String, String>()
        params["name"] = ""
        params["content"] = inputContent
        params["type"] = "TEXT"
        params["fileUrl"] = ""
        params["description"] = ""
        params["duration"] = ""
        return params

    }
}
