/*
 * Holds the Room database for GroupMemberDao, which declares no queries.
 */
package com.norribex.im.db.dao;

import androidx.room.RoomDatabase;

public final class GroupMemberDao_Impl implements GroupMemberDao {
  private final RoomDatabase __db;

  public GroupMemberDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
