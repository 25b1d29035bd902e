/*
 * Room implements these methods against topTable (see TopEntity). updateState rewrites only
 * update_state for one targetId and changes nothing when no row has it. deleteTop removes one
 * conversation's row, and deleteAll clears the table.
 */
package com.norribex.im.rebuildkit;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * Pinned-conversation rows (topTable). Inserts replace a row with the same targetId.
 */
@Dao
public interface TopDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertUser(TopEntity topEntity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertUser(List<TopEntity> topEntities);

    @Query("UPDATE topTable SET update_state = :updateState WHERE targetId = :targetId")
    void updateState(int updateState, String targetId);

    @Query("DELETE From topTable WHERE targetId = :targetId")
    void deleteTop(String targetId);

    @Query("DELETE From topTable")
    void deleteAll();

    @Query("SELECT * from topTable")
    List<TopEntity> getTop();
}
