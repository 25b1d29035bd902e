/*
 * Holds the Room database for GroupDao, which declares no queries.
 */
package com.norribex.im.db.dao;

import androidx.room.RoomDatabase;

public final class GroupDao_Impl implements GroupDao {
  private final RoomDatabase __db;

  public GroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
