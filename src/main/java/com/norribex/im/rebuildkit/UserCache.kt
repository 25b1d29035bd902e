package com.norribex.im.rebuildkit

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room table of user names and portraits, keyed by userCode, so a second insert with the same code
 * replaces the row.
 */
@Entity(tableName = "user_cache")
class UserCache(@PrimaryKey val userCode: String,
                @ColumnInfo(name = "user_name") val userName: String,
                @ColumnInfo(name = "portrait_uri") val portraitUri: String)
