package com.norribex.im.db.dao;

import androidx.room.Dao;

/**
 * Room DAO for the friend table; it declares no queries yet.
 */
@Dao
public interface FriendDao {
}
