/*
 * Shows a three-column grid of portrait icons fetched through AppViewModel, marks the icon that
 * matches the portrait URI passed in the starting intent, and returns the picked icon to the
 * caller. onCreate reads and trims PORTRAIT_URI, then builds the adapter around headPortraitList.
 * It then calls initModel, which observes the view model and fills that same list. Taps arrive in
 * onItemClick, which stores the selection and enables or disables the button. The button then
 * hands back the selected icon under "URI" with RESULT_OK.
 */
package com.norribex.im.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.norribex.im.R
import com.norribex.im.model.HeadPortrait
import com.norribex.im.model.Resource
import com.norribex.im.model.SinologyHomeEntity
import com.norribex.im.model.Status
import com.norribex.im.ui.adapter.HeadPortraitAdapter
import com.norribex.im.viewmodel.AppViewModel
import kotlinx.android.synthetic.main.activity_select_head_portrait.*

class SelectHeadPortraitActivity : TitleBaseActivity(), HeadPortraitAdapter.ItemClick {
    private lateinit var appViewModel: AppViewModel
    // The adapter holds this same list object, so icons appended here show up in the grid once the
    // adapter is notified.
    private val headPortraitList: MutableList<HeadPortrait> = ArrayList()
    // Assigned only in onItemClick and read only by the complete button's click handler.
    private lateinit var mHeadPortrait: HeadPortrait
    private lateinit var mAdapter: HeadPortraitAdapter
    // Current portrait with any query removed. For example, "a/b.png?v=2" becomes "a/b.png", which
    // is then found inside icon strings with contains.
    private var portraitUri = "";
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_head_portrait)
        getTitleBar().setTitle("选择头像")
        getTitleBar().setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        portraitUri = intent.getStringExtra("PORTRAIT_URI");
        // Strip the query part so the current portrait can be matched against the icon list
        if (portraitUri != "" && portraitUri.contains("?")) {
            portraitUri = portraitUri.substring(0, portraitUri.indexOf("?"))
        }
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        mAdapter = HeadPortraitAdapter(this, headPortraitList)
        // Turns on the check-mark display, so icons created with status true are shown as
        // selected.
        mAdapter.setStatusShow(true)
        recyclerView.adapter = mAdapter
        mAdapter.setItemClickListener(this)
        btnComplete.setOnClickListener {
            val intent = Intent()
            intent.putExtra("URI", mHeadPortrait.icon);
            setResult(Activity.RESULT_OK, intent);
            finish();

        }
        // Runs after the adapter is attached, so the observer can notify it as soon as data
        // arrives.
        initModel()

    }

    private fun initModel() {
        appViewModel = ViewModelProviders.of(this).get(AppViewModel::class.java)
        // On a successful, non-null result, icons are taken from the first module only and
        // appended to the list without clearing it first.
        appViewModel.getSingleSourceLiveData()
            .observe(this, Observer<Resource<SinologyHomeEntity>> { entity ->
                if (entity != null && entity.status == Status.SUCCESS && entity.data != null) {
                    for (info in  entity.data.modules[0].moduleInfos) {
                        // An icon containing the trimmed current URI is created with status true
                        // so it starts out checked.
                        if(portraitUri != "" && info.icon.contains(portraitUri)){
                            headPortraitList.add(HeadPortrait(info.icon,  true))
                        }else{
                            headPortraitList.add(HeadPortrait(info.icon))
                        }
                        mAdapter.notifyDataSetChanged()
                    }
                }
            })
        //加载头像
        appViewModel.setSingleSourceLiveData("PORTRAIT", null)
    }

    override fun onItemClick(v: View, hearPortrait: HeadPortrait, position: Int) {
        mHeadPortrait = hearPortrait
        // Enabled only when the tapped icon does not contain the current portrait URI, so the
        // portrait already in use cannot be confirmed again.
        btnComplete.isEnabled = portraitUri == "" || !mHeadPortrait.icon.contains(portraitUri);
    }
}
