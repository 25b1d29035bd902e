package com.norribex.im.db.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room table "group_exited": one row per member who left or was removed from a group. The id is
 * assigned by SQLite.
 */
@Entity(tableName = "group_exited")
public class GroupExitedMemberInfo {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public int id;
    @ColumnInfo(name = "quitUserId")
    public String quitUserId;
    @ColumnInfo(name = "quitNickname")
    public String quitNickname;
    @ColumnInfo(name = "quitPortraitUri")
    public String quitPortraitUri;
    @ColumnInfo(name = "quitReason")
    public int quitReason;
    @ColumnInfo(name = "quitTime")
    public String quitTime;
    @ColumnInfo(name = "operatorId")
    public String operatorId;
    @ColumnInfo(name = "operatorName")
    public String operatorName;
}
