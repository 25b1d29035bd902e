/*
 * Keeps user name and portrait records in a memory LruCache backed by the Room cache DAO, filling
 * it from the database at startup. When a lookup misses memory, it returns a blank entry at once
 * and resolves the user on a worker thread. Records found in the database, updated or bulk-loaded
 * post an UpdateUserInfoEvent so the UI can ask again. Records found nowhere are passed to the
 * replaceable dUserInfoProvider.
 */
package com.norribex.im.rebuildkit

import android.content.Context
import android.util.LruCache
import com.norribex.im.common.ThreadManager
import com.norribex.im.db.DbManager
import org.greenrobot.eventbus.EventBus

class DUserInfoCrash private constructor(val context: Context?) {
    /**
     * For example, a 64 MB total heap gives 65536 here and a cacheSize of 8192.
     */
    private val maxMemory: Int = (Runtime.getRuntime().totalMemory() / 1024).toInt()

    private val cacheSize: Int = maxMemory / 8

    /**
     * LruCache counts each entry as one unless sizeOf is overridden, so cacheSize caps the number
     * of users held.
     */
    private val memoryCrash: LruCache<String, UserCache> =
        LruCache(cacheSize)

    private val dbManager: DbManager = DbManager.getInstance(context)

    //init  cache
    fun initCache() {
        // The whole database load runs off the caller's thread, so early lookups may still miss.
        ThreadManager.getInstance().runOnWorkThread {
            dbManager.cacheDao?.let { cacheDao ->
                cacheDao.getUserInfos().forEach {
                    memoryCrash.put(it.userCode, it)
                }
            }
        }
    }

    @Synchronized
    fun getUserInfo(userCode: String): UserCache {
        // The lambda below runs later on the worker thread, outside this lock.
        var userCache: UserCache? = memoryCrash.get(userCode)
        if (userCache == null) {
            // Not in memory: look it up in the database, otherwise ask the provider; callers get a blank entry for now
            ThreadManager.getInstance().runOnWorkThread {
                dbManager.cacheDao?.let { cacheDao ->
                    var userInfo = cacheDao.getUserInfo(userCode)
                    if (userInfo == null) {
                        dUserInfoProvider(userCode)
                    } else {
                        memoryCrash.put(userInfo.userCode, userInfo)
                        noticeUI(userCode)
                    }
                }
            }
            // The blank entry is not cached, so each call repeats the lookup until a record
            // arrives.
            return UserCache("", "", "")
        } else {
            return userCache
        }
    }

    @Synchronized
    fun updateUserInfo(userCode: String, userName: String, portraitUri: String) {
        memoryCrash.put(userCode, UserCache(userCode, userName, portraitUri))
        dbManager.cacheDao?.insertUser(UserCache(userCode, userName, portraitUri))
        noticeUI(userCode)
    }

    private fun noticeUI(userCode: String) {
        EventBus.getDefault().post(UpdateUserInfoEvent(userCode))
    }

    /**
     * An event is posted for each user before the batch reaches the database.
     */
    fun initUserCache(userCaches: List<UserCache>) {
        userCaches.forEach { userCache ->
            memoryCrash.put(userCache.userCode, userCache)
            noticeUI(userCache.userCode)
        }
        dbManager.cacheDao?.insertUser(userCaches)
    }

    fun clear() {
        // Only memory is cleared; later lookups reload users from the database.
        memoryCrash.evictAll()
    }

    fun remove(id: String) {
        memoryCrash.remove(id)
        dbManager.cacheDao?.delUserInfo(id)
    }

    companion object {
        private var instance: DUserInfoCrash? = null

        /**
         * Only the first call's context is kept; contexts passed later are ignored.
         */
        @Synchronized
        fun instance(context: Context?): DUserInfoCrash {
            if (instance == null) {
                instance = DUserInfoCrash(context)
            }
            return instance as DUserInfoCrash
        }

        /**
         * Defaults to a no-op, so users missing from both stores stay blank until this is
         * replaced.
         */
        var dUserInfoProvider: (userCode: String) -> Unit = {
        }
    }
}
