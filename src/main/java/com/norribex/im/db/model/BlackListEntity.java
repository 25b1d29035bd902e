package com.norribex.im.db.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room table "black_list": one row per blocked user id.
 */
@Entity(tableName = "black_list")
public class BlackListEntity {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    public String id;
}
