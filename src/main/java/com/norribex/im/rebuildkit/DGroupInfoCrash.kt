/*
 * Caches group info in two levels: an in-memory LruCache keyed by group code, backed by the
 * DbManager DAO, with a replaceable callback for groups found in neither. Reads never block. A
 * memory miss returns an empty GroupCache at once and loads from the DB on a work thread. Updates
 * and DB hits post an UpdateGroupInfoEvent, so the UI can call getGroupInfo again and hit memory.
 * initCache warms memory from the DB.
 */
package com.norribex.im.rebuildkit

import android.content.Context
import android.util.LruCache

import com.norribex.im.common.ThreadManager
import com.norribex.im.db.DbManager

import org.greenrobot.eventbus.EventBus

class DGroupInfoCrash private constructor(val context: Context?) {
    private val maxMemory = (Runtime.getRuntime().totalMemory() / 1024).toInt()
    /**
     * LruCache counts entries by default, so this is an entry limit: a total heap of 65536 KB
     * allows 4096 groups.
     */
    private val cacheSize = maxMemory / 16
    private val memoryCrash: LruCache<String, GroupCache> = LruCache(cacheSize) //  群信息内存缓存实例
    private val dbManager: DbManager = DbManager.getInstance(context) //  持久化缓存


    /**
     * 注入一个群信息查询接口，如果内存与DB中没有缓存，则会通过此接口进行查询
     * */
    companion object {
        private var instance: DGroupInfoCrash? = null

        // Called on the work thread with the group id when neither memory nor the DB holds the
        // group; it does nothing until assigned.
        var dGroupInfoProvider: (groupId: String) -> Unit = { _ -> }

        @Synchronized
        fun instance(context: Context?): DGroupInfoCrash {
            if (instance == null) {
                instance = DGroupInfoCrash(context)
            }
            return instance!!
        }
    }


    //  从持久化数据库中初始化缓存
    fun initCache() {
        ThreadManager.getInstance().runOnWorkThread {
            val groupUserInfos = dbManager.cacheDao?.getGroupInfos()
            groupUserInfos?.forEach {
                memoryCrash.put(it.groupCode, it)
            }
        }
    }


    /**
     * 从内存中取上一次查询到的群信息
     * 如果为空，则尝试通过DB与网络查询
     * */
    @Synchronized
    fun getGroupInfo(groupId: String): GroupCache {
        //  尝试从内存取
        val groupCache = memoryCrash.get(groupId)

        //  如果为空，则从DB和网络再尝试
        return if (groupCache == null) {
            //  尝试从DB取，在IO线程中执行

            ThreadManager.getInstance().runOnWorkThread {
                dbManager.cacheDao?.let {
                    val info = it.getGroupInfo(groupId)

                    // Memory stays empty for this id in this branch, so later reads keep returning
                    // placeholders and repeat this lookup until the group is put in the cache.
                    if (info == null) //  如果DB取到的为空，则通过接口再请求一次
                        dGroupInfoProvider(groupId)
                    else {
                        //  如果DB取到非空，则缓存到内存
                        memoryCrash.put(info.groupCode, info)
                        //  并发送群信息更新事件，通知UI更新显示
                        noticeUI(groupId)
                    }
                }
            }

            //  先返回一个空实例，再尝试请求
            GroupCache("", "", "")

        } else //  如果内存取值不为空，则返回
            groupCache

    }

    /**
     * 更新缓存新信息
     * 1，内存更新
     * 2，DB更新
     * 3，发送群信息更新事件，通知UI更新
     * */
    @Synchronized
    fun updateGroupInfo(groupId: String, groupName: String, portraitUri: String) {
        //  更新内存缓存
        memoryCrash.put(groupId, GroupCache(groupId, groupName, portraitUri))

        //  更新DB缓存
        dbManager.cacheDao?.insertGroup(GroupCache(groupId, groupName, portraitUri))

        //  发送群信息更新事件
        noticeUI(groupId)
    }


    /**
     * 发送群信息更新事件
     * */
    private fun noticeUI(groupId: String) {
        EventBus.getDefault().post(UpdateGroupInfoEvent(groupId))
    }


    /** 以下为批量处理接口
     *
     * */
    fun initGroupInfo(groupCahces: List<GroupCache>) {
        // Memory is filled first, then the whole list goes to the DB in one call; unlike
        // updateGroupInfo, this posts no event.
        groupCahces.forEach {
            memoryCrash.put(it.groupCode, it)
        }
        dbManager.cacheDao?.insertGroup(groupCahces)
    }


    /**
     * 清除当前缓存
     * */
    fun clear() {
        memoryCrash.evictAll()
    }
}
