/*
 * Loads the startup caches and answers friend/group presence queries. initCache chains three
 * stages on one MediatorLiveData: first the group cache source, then the friends cache source,
 * then each group's member source in turn. Each stage is attached only after the previous one
 * reports SUCCESS or ERROR and has been removed. The Int in each emitted Resource acts as
 * progress: loading(0) at start, success(1) or an error after each finished step, and success(2)
 * once every stage is done. getFriendOrGroup separately reports whether friends exist, or failing
 * that groups, and getInitTop forwards a task's LiveData into initTopLiveData.
 */
package com.norribex.im.rebuildkit

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

import com.norribex.im.db.model.FriendShipInfo
import com.norribex.im.db.model.GroupEntity
import com.norribex.im.db.model.UserInfo
import com.norribex.im.model.GroupMember
import com.norribex.im.model.Resource
import com.norribex.im.model.Status
import com.norribex.im.task.FriendTask
import com.norribex.im.task.GroupTask
import com.norribex.im.task.UserTask
import com.norribex.im.utils.SingleSourceLiveData

class ConversationListViewModel(application: Application) : AndroidViewModel(application) {
    private val groupTask = GroupTask(application)
    private val friendTask = FriendTask(application)
    internal val userTask = UserTask(application)

    /**
     * Progress stream for initCache; its sources are observed only while this mediator has an
     * active observer, so nothing advances without one.
     */
    val liveData = MediatorLiveData<Resource<Int>>()
    val friendLiveData = SingleSourceLiveData<List<UserInfo>>()
    val initTopLiveData = SingleSourceLiveData<Resource<Void>>()
    fun initCache() {
        // Filled by the group stage and later read by initFriend; it stays empty if the group load
        // failed or returned null data.
        val groupEntitys = mutableListOf<GroupCache>()
        liveData.value = Resource.loading(0)
        // Both sources are requested here, but friendLive is attached only after the group stage
        // has finished.
        val groupLive = userTask.initGroupInfoCache()
        val friendLive = friendTask.initFriendsCache()
        Log.e("marlow", "initFriendsCache")
        // LOADING emissions match neither branch, so the chain waits here until a final status
        // arrives.
        liveData.addSource(groupLive, object : Observer<Resource<List<GroupCache>>> {
            override fun onChanged(resource: Resource<List<GroupCache>>) {
                if (resource.status == Status.SUCCESS) {
                    // Removing the source before moving on keeps a later emission from starting
                    // the friend stage a second time.
                    liveData.removeSource(groupLive)
                    resource.data?.let {
                        groupEntitys.addAll(it)
                    }
                    liveData.value = Resource.success(1)
                    initFriend(liveData, friendLive, groupEntitys)
                } else if (resource.status == Status.ERROR) {
                    liveData.removeSource(groupLive)
                    liveData.value = Resource.error(0, 1)
                    initFriend(liveData, friendLive, groupEntitys)
                }
            }
        })

    }

    private fun initFriend(
        liveData: MediatorLiveData<Resource<Int>>,
        friendLive: LiveData<Resource<List<com.norribex.im.db.model.FriendShipInfo>>>,
        groupEntitys: MutableList<GroupCache>
    ) {
        // Member sources for every cached group are requested now, before the friend stage
        // completes, but initMember observes them only later, one at a time.
        val groupInfoLives = mutableListOf<LiveData<Resource<List<GroupMember>>>>()
        groupEntitys.forEach {
            val data = groupTask.initGroupMemberInfoList(it.groupCode)
            groupInfoLives.add(data)
        }
        liveData.addSource(friendLive, object : Observer<Resource<List<FriendShipInfo>>> {
            override fun onChanged(resource: Resource<List<FriendShipInfo>>) {
                if (resource.status == Status.SUCCESS) {
                    liveData.removeSource(friendLive)
                    liveData.value = Resource.success(1)

                    // With no groups there is no member stage, so completion, success(2), is
                    // emitted right away.
                    if (groupEntitys.isEmpty()) {
                        liveData.value = Resource.success(2)
                    } else {
                        initMember(liveData, groupInfoLives, 0)
                    }
                } else if (resource.status == Status.ERROR) {
                    liveData.removeSource(friendLive)
                    liveData.value = Resource.error(0, 1)
                    if (groupEntitys.isEmpty()) {
                        liveData.value = Resource.success(2)
                    } else {
                        initMember(liveData, groupInfoLives, 0)
                    }
                }
            }
        })

    }

    private fun initMember(
        liveData: MediatorLiveData<Resource<Int>>,
        groupInfoLives: MutableList<LiveData<Resource<List<GroupMember>>>>,
        index: Int
    ) {

        // Each finished source advances the index by one; with two groups, index 0 is attached,
        // then index 1, and at index 2 success(2) is emitted.
        if (index < groupInfoLives.size) {
            liveData.addSource(
                groupInfoLives[index],
                object : Observer<Resource<List<GroupMember>>> {
                    override fun onChanged(resource: Resource<List<GroupMember>>) {
                        Log.e("marlow", "index $index")
                        if (resource.status == Status.SUCCESS) {
                            liveData.removeSource(groupInfoLives[index])
                            liveData.value = Resource.success(1)
                            initMember(liveData, groupInfoLives, index + 1)
                        } else if (resource.status == Status.ERROR) {
                            // An error on one group does not stop the chain, and the next index is
                            // still attached.
                            liveData.removeSource(groupInfoLives[index])
                            liveData.value = Resource.error(0, 1)
                            initMember(liveData, groupInfoLives, index + 1)
                        }
                    }
                })
        } else {
            liveData.value = Resource.success(2)
        }
    }

    fun getFriendOrGroup(): MediatorLiveData<Boolean> {
        val data = MediatorLiveData<Boolean>()
        // Holds the call that detaches the group source, and its non-null value also marks that
        // source as attached.
        var removeGroup: (() -> Unit)? = null
        data.addSource(userTask.getFriend(), object : Observer<List<UserInfo>?> {
            override fun onChanged(t: List<UserInfo>?) {
                t?.let {
                    if (it.isEmpty()) {
                        // Keeps the group source from being added twice while the friend list
                        // stays empty across emissions.
                        if (removeGroup != null) return@let
                        val source = userTask.getGroup()
                        removeGroup = { data.removeSource(source) }
                        data.addSource(source, object : Observer<List<GroupEntity>?> {
                            override fun onChanged(t: List<GroupEntity>?) {
                                t?.let {
                                    if (it.isEmpty()) {
                                        data.postValue(false)
                                    } else {
                                        data.postValue(true)
                                    }
                                }
                            }
                        })
                    } else {
                        // Once friends exist the group result no longer matters, so the group
                        // source is detached before true is posted.
                        removeGroup?.invoke()
                        removeGroup = null
                        data.postValue(true)
                    }
                }
            }
        })
        return data
    }

    /**
     * Each call hands initTopLiveData a fresh source from initTop.
     */
    fun getInitTop() {
        initTopLiveData.setSource(userTask.initTop())
    }
}
