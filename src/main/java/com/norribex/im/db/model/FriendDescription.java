/*
 * Plain public fields map one to one to columns of the same name; only id is required, and any
 * other column may be null when the user left it empty.
 */
package com.norribex.im.db.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room table "friend_description": the notes the user keeps about one friend.
 */
@Entity(tableName = "friend_description")
public class FriendDescription {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    public String id;
    @ColumnInfo(name = "displayName")
    public String displayName;
    @ColumnInfo(name = "region")
    public String region;
    @ColumnInfo(name = "phone")
    public String phone;
    @ColumnInfo(name = "description")
    public String description;
    @ColumnInfo(name = "imageUri")
    public String imageUri;
}
