/*
 * Room entity for the group_member_cache table that holds one user's name and portrait within one
 * group.
 */
package com.norribex.im.rebuildkit

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "group_member_cache")
class GroupMemberCache(
    @ColumnInfo(name = "user_code") val userCode: String,
    @ColumnInfo(name = "group_id") val groupId: String,
    @ColumnInfo(name = "user_name") val userName: String,
    @ColumnInfo(name = "portrait_uri") val portraitUri: String
){
    /**
     * For example, groupId "g1" with userCode "u2" gives the key "g1u2".
     */
    @PrimaryKey
    var id: String = groupId + userCode
}
