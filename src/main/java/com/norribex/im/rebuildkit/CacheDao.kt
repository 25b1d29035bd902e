/*
 * Room DAO over three cache tables: group members, groups and users. Every insert uses REPLACE, so
 * a row with an existing primary key overwrites the old row. All reads are blocking calls except
 * getLiveGroupInfos, which returns LiveData that Room refreshes when group_cache changes.
 */
package com.norribex.im.rebuildkit

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * The list overloads of insertGroupMember, insertGroup and insertUser store the whole list in one
 * call. A list query with no matching rows returns an empty list, so the nullable return of
 * getGroupMembers(groupId) does not signal "no rows".
 */
@Dao
interface CacheDao {
    //添加群角色
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertGroupMember(groupMenbers: List<GroupMemberCache>)

    //添加群角色
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertGroupMember(groupMenber: GroupMemberCache)

    //添加群信息
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertGroup(groupInfos: List<GroupCache>)

    //查询指定群角色
    @Query("SELECT * FROM group_member_cache WHERE group_id=:groupId")
    fun getGroupMembers(groupId: String): List<GroupMemberCache>?

    //查询群角色
    @Query("SELECT * FROM group_member_cache WHERE user_code =:userCode AND group_id = :groupId")
    fun getGroupMember(userCode: String, groupId: String): GroupMemberCache?

    //查询全部群角色
    @Query("SELECT * FROM group_member_cache")
    fun getGroupMembers(): List<GroupMemberCache>

    //查询全部群信息
    @Query("SELECT * FROM group_cache")
    fun getGroupInfos(): List<GroupCache>

    //添加群信息
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertGroup(groupInfo: GroupCache)

    //查询指定群信息
    @Query("SELECT * FROM group_cache WHERE groupCode =:groupCode")
    fun getGroupInfo(groupCode: String): GroupCache?

    //查询全部群信息
    @Query("SELECT * FROM group_cache")
    fun getLiveGroupInfos(): LiveData<List<GroupCache>>


    //添加用户信息
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUser(userInfos: List<UserCache>)

    //添加用户信息
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUser(userInfo: UserCache)

    //查询全部用户信息
    @Query("SELECT * FROM user_cache")
    fun getUserInfos(): List<UserCache>

    //查询指定用户信息
    @Query("SELECT * FROM user_cache WHERE userCode =:userCode")
    fun getUserInfo(userCode: String): UserCache?

    //删除指定用户信息
    @Query("DELETE FROM user_cache WHERE userCode =:userCode")
    fun delUserInfo(userCode: String)

}
