/*
 * A single join request or invitation, keyed by its id. It keeps each party's id next to a
 * nickname, so the notice can be shown without looking either party up in the user table.
 */
package com.norribex.im.db.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room table "group_notice": a group join request or invitation between a requester and a
 * receiver.
 */
@Entity(tableName = "group_notice")
public class GroupNoticeInfo {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    public String id;
    @ColumnInfo(name = "status")
    public int status;
    @ColumnInfo(name = "type")
    public int type;
    /**
     * Both times are kept as text, as received, so they sort as strings, not as numbers.
     */
    @ColumnInfo(name = "createdAt")
    public String createdAt;
    @ColumnInfo(name = "createdTime")
    public String createdTime;
    /**
     * Requester and receiver are user ids; no foreign key ties them to the user table.
     */
    @ColumnInfo(name = "requester_id")
    public String requesterId;
    @ColumnInfo(name = "requester_nick_name")
    public String requesterNickName;
    @ColumnInfo(name = "receiver_id")
    public String receiverId;
    @ColumnInfo(name = "receiver_nick_name")
    public String receiverNickName;
    @ColumnInfo(name = "group_id")
    public String groupId;
    @ColumnInfo(name = "group_nick_name")
    public String groupNickName;
}
