/*
 * Declares Room access to the freeze_user table, which pairs a user id with an update time.
 */
package com.norribex.im.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.norribex.im.db.model.FreezeUser;

@Dao
public interface FreezeUserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertFreezeUser(FreezeUser FriendCircleInfo);

    @Query("SELECT * FROM freeze_user WHERE freeze_user.id = :targetId")
    FreezeUser selectFreezeUser(String targetId);
    /**
     * Returns how many rows changed, so 0 means no row has that id and nothing was written.
     */
    @Query("UPDATE freeze_user SET updateAt= :time WHERE freeze_user.id=:targetId")
    int updateDateTime(String targetId,long time);
}
