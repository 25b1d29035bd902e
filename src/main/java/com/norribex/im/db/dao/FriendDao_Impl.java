/*
 * Holds the Room database for FriendDao, which declares no queries.
 */
package com.norribex.im.db.dao;

import androidx.room.RoomDatabase;

public final class FriendDao_Impl implements FriendDao {
  private final RoomDatabase __db;

  public FriendDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
