/*
 * Links a user to a group with that user's role, nickname and times there.
 * UserDao.getUsersByGroupIdSync joins user.id to user_id in this table to list a group's members.
 */
package com.norribex.im.db.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * Room table "group_member": one row per member of a group, keyed by (group_id, user_id).
 */
@Entity(tableName = "group_member", primaryKeys = {"group_id", "user_id"})
public class GroupMemberInfoEntity {
    // Half of the composite key, so a user appears at most once per group; Room requires it
    // non-null.
    @NonNull
    @ColumnInfo(name = "group_id")
    public String groupId;
    @NonNull
    @ColumnInfo(name = "user_id")
    public String userId;
    // The field is nickName, the column nickname; queries use the column name.
    @ColumnInfo(name = "nickname")
    public String nickName;
    // Stored as a plain int; this class gives its values no meaning.
    @ColumnInfo(name = "role")
    public int role;
    @ColumnInfo(name = "nickname_spelling")
    public String nickNameSpelling;
    @ColumnInfo(name = "create_time")
    public long createTime;
    @ColumnInfo(name = "update_time")
    public long updateTime;
    @ColumnInfo(name = "join_time")
    public long joinTime;
    @ColumnInfo(name = "group_display_name")
    public String groupDisplayName;
}
