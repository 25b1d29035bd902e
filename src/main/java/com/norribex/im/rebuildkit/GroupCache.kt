/*
 * Room entity for the group_cache table that stores a group's name and portrait URI, keyed by
 * groupCode.
 */
package com.norribex.im.rebuildkit

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "group_cache")
class GroupCache (@PrimaryKey val groupCode: String,
                  @ColumnInfo(name = "group_name") val groupName: String,
                  @ColumnInfo(name = "portrait_uri") val portraitUri: String)
