/*
 * Looks up a user by code through UserTask and exposes the Resource result in userInfoLiveData,
 * one new source per getUserInfo call.
 */
package com.norribex.im.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.norribex.im.db.model.UserInfo
import com.norribex.im.model.Resource
import com.norribex.im.task.UserTask
import com.norribex.im.utils.SingleSourceLiveData

class SearchFriendLauncherViewModel(application: Application): AndroidViewModel(application) {
	val userInfoLiveData = SingleSourceLiveData<Resource<UserInfo>>()

	val userTask = UserTask(application)

	fun getUserInfo(userCode: String) {
		userInfoLiveData.setSource(userTask.getStAccountInfo(userCode))
	}
}
