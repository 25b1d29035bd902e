package com.norribex.im.db.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * Room table "friend": the friend request message and times of one friend, keyed by the user id.
 */
@Entity(tableName = "friend")
public class FriendInfo {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    public String id;
    @ColumnInfo(name = "message")
    public String message;
    // Stored as epoch milliseconds through TypeConverters; null stays null.
    @ColumnInfo(name = "updateAt")
    public Date updatedAt;
    @ColumnInfo(name = "times_tamp")
    public long timestamp;
}
