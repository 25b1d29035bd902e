/*
 * Shows a list of complaint reasons loaded through UserInfoViewModel. Tapping a reason opens
 * ComplaintsUploadActivity with that reason's code plus the USER_CODE and FLAG extras this screen
 * received, passed on unchanged. The adapter and the observer share one list: the observer changes
 * it in place and then tells the adapter to redraw.
 */
package com.norribex.im.ui.activity

import android.content.Intent
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.norribex.im.R
import com.norribex.im.model.Status
import com.norribex.im.ui.adapter.ComplaintsReasonsAdapter
import com.norribex.im.ui.adapter.models.Reason
import com.norribex.im.viewmodel.UserInfoViewModel

import kotlinx.android.synthetic.main.activity_complaints_reasons.*

class ComplaintsReasonsActivity : TitleBaseActivity() {
    private lateinit var mAdapter: ComplaintsReasonsAdapter
    private var complaintsUserId: String? = ""
    // The adapter is given this same list object, so in-place changes show up once
    // notifyDataSetChanged is called.
    private val reasons: MutableList<Reason> = ArrayList()
    private lateinit var userViewModel: UserInfoViewModel
    private var mFlag :String?= ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complaints_reasons)
        titleBar.setBackgroundColor(ContextCompat.getColor(this,R.color.blank))
        titleBar.setTitle("投诉")
        // USER_CODE and FLAG are only stored here so they can be forwarded to the upload screen.
        complaintsUserId = intent.getStringExtra("USER_CODE")
        mFlag = intent.getStringExtra("FLAG")
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.isNestedScrollingEnabled=false
        mAdapter = ComplaintsReasonsAdapter(this, reasons);
        recyclerView.adapter = mAdapter
        mAdapter.setItemClickListener(object : ComplaintsReasonsAdapter.ItemClick {
            override fun onItemClick(reason: Reason, position: Int) {
                startActivity(Intent(this@ComplaintsReasonsActivity, ComplaintsUploadActivity::class.java).apply {
                    putExtra("REASON_CODE",reason.code)
                    putExtra("USER_CODE",complaintsUserId)
                    putExtra("FLAG",mFlag)
                })
            }
        })
        // This is called after mAdapter is assigned, because the observer uses that lateinit field
        // once data arrives.
        getReasonData()
    }

    private fun getReasonData() {
        userViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)
        userViewModel.requestComplaintsReason()
        userViewModel.getComplaintsReason().observe(this, Observer {
            // Any result other than a success with data leaves the current list as it is; a
            // success replaces the whole list rather than adding to it.
            if (it.status == Status.SUCCESS && it.data!=null){
                reasons.clear()
                reasons.addAll(it.data)
                mAdapter.notifyDataSetChanged()
            }
        })
    }

}
