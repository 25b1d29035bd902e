/*
 * Declares the Room operations on the conversationInfo table, which holds each conversation's
 * target id, mute and top flags, and type. There are two inserts that overwrite conflicting rows
 * and two observable reads of those four columns, one of them filtered by target id.
 */
package com.norribex.im.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.norribex.im.model.ChatListEntity;

import java.util.List;

/**
 * Both queries return LiveData, so Room re-runs them and emits a new list whenever
 * conversationInfo is written, including through the inserts below.
 */
@Dao
public interface ConversationDao {
    /**
     * 插入会话列表
     * @param chatListEntity
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertConversationInfo(ChatListEntity chatListEntity);

    /**
     * 批量插入会话列表
     * @param chatListEntity
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertConversationInfos(List<ChatListEntity> chatListEntity);

    /**
     * 根据目标ID查询会话列表
     * @return
     */
    @Query("SELECT " +
            "conversationInfo.targer_id," +
            "mute_statue," +
            "top_statue," +
            "conversation_type" +
            " FROM conversationInfo " +
            "WHERE conversationInfo.targer_id = :targerId ")
    LiveData<List<ChatListEntity>> conversationInfosForId(String targerId);
    /**
     *查询所有的会话列表
     * @return
     */
    @Query("SELECT " +
            "conversationInfo.targer_id," +
            "mute_statue," +
            "top_statue," +
            "conversation_type" +
            " FROM conversationInfo ")
    LiveData<List<ChatListEntity>> conversationInfos();

}
