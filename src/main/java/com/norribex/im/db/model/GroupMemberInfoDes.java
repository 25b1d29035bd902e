/*
 * One member's self-description inside one group, so the same user can have different notes in
 * different groups. Both key columns are non-null because Room refuses nullable primary-key
 * columns.
 */
package com.norribex.im.db.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * Room table "group_member_info_des": a member's own description inside one group, keyed by
 * (groupId, memberId).
 */
@Entity(tableName = "group_member_info_des", primaryKeys = {"groupId", "memberId"})
public class GroupMemberInfoDes {
    @NonNull
    @ColumnInfo(name = "groupId")
    public String groupId;
    @NonNull
    @ColumnInfo(name = "memberId")
    public String memberId;
    @ColumnInfo(name = "groupNickname")
    public String groupNickname;
    @ColumnInfo(name = "region")
    public String region;
    @ColumnInfo(name = "phone")
    public String phone;
    // Column names keep their capitals as written here; queries must name these columns, not the
    // Java field names.
    @ColumnInfo(name = "WeChat")
    public String weChat;
    @ColumnInfo(name = "Alipay")
    public String alipay;
    // Free text; may be null when the member wrote none.
    @ColumnInfo(name = "memberDesc")
    public String memberDesc;
}
