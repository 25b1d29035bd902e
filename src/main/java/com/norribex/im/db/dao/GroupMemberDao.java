package com.norribex.im.db.dao;

import androidx.room.Dao;

/**
 * Room DAO for the group_member table; it declares no queries yet.
 */
@Dao
public interface GroupMemberDao {
}
