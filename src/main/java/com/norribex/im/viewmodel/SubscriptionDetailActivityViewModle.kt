/*
 * Loads pages of SubMessage for one subscription id and runs focuseSub or unfocuseSub for an id.
 * Each call goes through SinologyTask and publishes to the LiveData that shares its name.
 */
package com.norribex.im.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.norribex.im.model.Resource
import com.norribex.im.model.SubMessage
import com.norribex.im.task.SinologyTask
import com.norribex.im.utils.SingleSourceLiveData

class SubscriptionDetailActivityViewModle(application: Application): AndroidViewModel(application) {

	val sinologyTask = SinologyTask(application)


	val subMessageLiveData = SingleSourceLiveData<Resource<List<SubMessage>>>()
	/**
	 * Takes both the page number and the subscription id per call; nothing about the current
	 * subscription is stored in this class.
	 */
	fun subMessageLiveData(pageIndex: Int, subscriptionId: String) {
		subMessageLiveData.setSource(sinologyTask.subMessage(pageIndex, subscriptionId))
	}

	val focuseSub = SingleSourceLiveData<Resource<Void>>()
	fun focuseSub(subId: String) {
		focuseSub.setSource(sinologyTask.focuseSub(subId))
	}

	val unfocuseSub = SingleSourceLiveData<Resource<Void>>()
	fun unfocuseSub(subId: String) {
		unfocuseSub.setSource(sinologyTask.unfocuseSub(subId))
	}

}
