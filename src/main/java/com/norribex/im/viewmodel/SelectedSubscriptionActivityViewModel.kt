/*
 * Loads pages of SelectSub and runs focuseSub or unfocuseSub for a subscription id. Each request
 * goes through SinologyTask, and each result goes to its own SingleSourceLiveData.
 */
package com.norribex.im.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.norribex.im.model.Resource
import com.norribex.im.model.SelectSub
import com.norribex.im.task.SinologyTask
import com.norribex.im.utils.SingleSourceLiveData

class SelectedSubscriptionActivityViewModel(application: Application): AndroidViewModel(application) {

	var pageIndex:Int = 1
	val sinologyTask = SinologyTask(application)

	val selectSubLiveData = SingleSourceLiveData<Resource<List<SelectSub>>>()
	fun setSelectSub(pageIndex: Int) {
		selectSubLiveData.setSource(sinologyTask.selectSub(pageIndex))
	}

	/**
	 * The property and the method share the name focuseSub; Kotlin resolves a call to the method
	 * and a bare reference to the LiveData.
	 */
	val focuseSub = SingleSourceLiveData<Resource<Void>>()
	fun focuseSub(subId: String) {
		focuseSub.setSource(sinologyTask.focuseSub(subId))
	}

	val unfocuseSub = SingleSourceLiveData<Resource<Void>>()
	fun unfocuseSub(subId: String) {
		unfocuseSub.setSource(sinologyTask.unfocuseSub(subId))
	}
}
