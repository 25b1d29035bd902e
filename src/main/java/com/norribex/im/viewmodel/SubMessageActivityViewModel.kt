/*
 * Fetches one page of MyFouceseSub through SinologyTask into myFocuseSubLiveData; the caller
 * passes the page number on every call, since no paging state is kept here.
 */
package com.norribex.im.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.norribex.im.model.MyFouceseSub
import com.norribex.im.model.Resource
import com.norribex.im.task.SinologyTask
import com.norribex.im.utils.SingleSourceLiveData

class SubMessageActivityViewModel(application: Application): AndroidViewModel(application) {

	val sinologyTask = SinologyTask(application)

	val myFocuseSubLiveData = SingleSourceLiveData<Resource<List<MyFouceseSub>>>()
	fun getMyFocuseSub(pageIndex: Int) {
		myFocuseSubLiveData.setSource(sinologyTask.myFouceseSub(pageIndex))
	}
}
