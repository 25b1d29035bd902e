package com.norribex.im.db.dao;

import androidx.room.Dao;

/**
 * Room DAO for the group table; it declares no queries yet.
 */
@Dao
public interface GroupDao {
}
