/*
 * Caches group member lists per group id in an LruCache backed by the DB DAO, with replaceable
 * callbacks to fetch a whole group or one member when data is missing. Lookups never block. On a
 * miss they return an empty GroupMemberCache and load on a work thread, filling memory from the DB
 * or falling back to a callback. Updates change memory, write the DB and post an
 * UpdateGroupMemberInfoEvent so the UI reads again. The update methods edit cached lists in place,
 * so they expect the stored list to be mutable.
 */
package com.norribex.im.rebuildkit

import android.content.Context
import android.util.Log
import android.util.LruCache

import com.norribex.im.common.ThreadManager
import com.norribex.im.db.DbManager

import org.greenrobot.eventbus.EventBus

class DGroupUserInfoCrash(val context: Context?) {

    private val maxMemory = (Runtime.getRuntime().totalMemory() / 1024).toInt()
    /**
     * The entry limit counts groups, not members: a 65536 KB heap gives 8192 groups.
     */
    private val cacheSize = maxMemory / 8
    private val memoryCrash: LruCache<String, List<GroupMemberCache>> = LruCache(cacheSize) //  内存缓存实例
    private val dbManager: DbManager = DbManager.getInstance(context) //  持久化缓存


    companion object {
        private var instance: DGroupUserInfoCrash? = null

        @Synchronized
        fun instance(context: Context?): DGroupUserInfoCrash {
            if (instance == null) {
                instance = DGroupUserInfoCrash(context)
            }
            return instance!!
        }

        // Called on the work thread when the DB has no members for a group; it does nothing until
        // assigned.
        var dGroupAllMemberInfoProvide: (groupId: String) -> Unit = { gropId -> }

        // Called on the work thread when a cached or loaded group lacks the user; it does nothing
        // until assigned.
        var dGroupMemberInfoProvide: (groupId: String, userCode: String) -> Unit = { gid, uid -> }
    }

    //  在IO线程中初始化缓存
    fun initCache() {
        ThreadManager.getInstance().runOnWorkThread {

            dbManager.cacheDao?.let {
                //  转换为化，将缓存转换为   以groupId为Key的缓存，将同一个GroupId的缓存放到
                val groupCaches = it.getGroupMembers()

                // Flat DB rows are grouped by groupId: rows (g1,u1), (g2,u2), (g1,u3) become g1 ->
                // [u1, u3] and g2 -> [u2], and each list is mutable.
                val cacheMap = mutableMapOf<String, MutableList<GroupMemberCache>>()

                groupCaches.forEach {
                    val groupId = it.groupId
                    var list = cacheMap[groupId]
                    if (list == null) {
                        list = mutableListOf()
                        cacheMap[groupId] = list
                    }
                    list.add(it)
                }

                //  缓存到内存中
                cacheMap.forEach { (k, v) ->
                    memoryCrash.put(k, v)
                }
            }
        }
    }


    /** 根据群与用户ID，获取群用户信息
     * 首选查询内存，若不存在，则尝试从DB取
     * 若DB中亦没有数据，则发起接口请求，同时返回一个空实例
     * */
    @Synchronized
    fun getGroupMemberInfo(userCode: String, groupId: String): GroupMemberCache {

        val list = memoryCrash.get(groupId) as MutableList<GroupMemberCache>?

        if (list != null) {
            // A cached group without this user does not fall back to the DB; only the member
            // callback is tried.
            val info = list.find { it.userCode == userCode }
            return if (info == null) {
                //  内存中没有这个用户，通过接口取一下
                ThreadManager.getInstance().runOnWorkThread {
                    dGroupMemberInfoProvide(groupId, userCode)
                }
                GroupMemberCache("", "", "", "")
            } else
                info

        } else {
            //  内存中没有这个群组，尝试从DB中取

            //  会到工作线程中请求DB和接口，所以直接返回一个空实例
            ThreadManager.getInstance().runOnWorkThread {
                val groupInfos = dbManager.cacheDao.getGroupMembers(groupId)
                // A DB hit replaces the memory entry even when the user is absent, so the next
                // lookup for another member of this group is served from memory.
                if (groupInfos != null) {

                    //  将群组缓存刷到内存中
                    memoryCrash.put(groupId, groupInfos)

                    val info = groupInfos.find { it.userCode == userCode }
                    if (info == null) {
                        //  DB中没有此用户，则请求一下网络，在网络请求结果中刷一下缓存

                        dGroupMemberInfoProvide(groupId, userCode)
                    } else {
                        noticeUI(groupId)
                    }
                } else {
                    dGroupAllMemberInfoProvide(groupId)
                }
            }

            return GroupMemberCache("", "", "", "")
        }
    }


    /** 更新群成员缓存
     * 1，内存更新
     * 2，DB更新
     * 3，发送UI更新事件
     * */
    @Synchronized
    fun updateGroupMemberInfo(groupId: String, groupMembers: List<GroupMemberCache>) {

        val originList = memoryCrash.get(groupId) as MutableList<GroupMemberCache>?
        if (originList == null) {
            //  内存中也没有这个群的信息，那么直接put一下就好
            memoryCrash.put(groupId, groupMembers)
        } else {
            // Clearing and refilling keeps the same list object in the cache, and the cached group
            // becomes exactly groupMembers.
            originList.clear()
            originList.addAll(groupMembers)
        }

        //  再刷到DB中
        dbManager.cacheDao?.insertGroupMember(groupMembers)

        noticeUI(groupId)
    }

    @Synchronized
    fun updateGroupMemberInfo(groupId: String, groupMember: GroupMemberCache) {
        Log.e("jdoe", "更新单个群成员")
        // Only a group already in memory is updated; otherwise this call changes neither memory
        // nor the DB and posts nothing. Any entry with the same userCode is removed and the new
        // member is appended, so it ends up last.
        val originList = memoryCrash.get(groupId) as MutableList<GroupMemberCache>?
        if (originList != null) {
            //  将群缓存刷到内存中
            originList.removeAll { it.userCode == groupMember.userCode }
            originList.add(groupMember)

            //  再将群信息刷到DB中
            dbManager.cacheDao?.insertGroupMember(groupMember)

            //  更新UI
            noticeUI(groupId)
        }
    }

    /**
     * 发送群成员信息更新事件
     * */
    private fun noticeUI(groupId: String) {
        EventBus.getDefault().post(UpdateGroupMemberInfoEvent(groupId))
    }


    /** 以下为批量处理接口
     *
     * */

    /**
     * 一次性添加群员缓存，需要保证所有的群员信息为同一个群的
     * */
    fun initGroupMemberInfo(groupId: String, groupMembers: List<GroupMemberCache>) {
        //  将群组缓存刷到内存中
        memoryCrash.put(groupId, groupMembers)

        //  再将群信息刷到DB中
        dbManager.cacheDao?.insertGroupMember(groupMembers)

        noticeUI(groupId)
    }


    fun clear() {
        memoryCrash.evictAll()
    }

}
