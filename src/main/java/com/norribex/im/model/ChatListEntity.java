/*
 * Room entity for the conversationInfo table, one row per target id, holding the conversation
 * type, pin flag and mute flag.
 */
package com.norribex.im.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The ColumnInfo names are the stored column names, so renaming one changes the table schema.
 */
@Entity(tableName = "conversationInfo")
public class ChatListEntity {

    //目标id
    @NonNull
    @PrimaryKey()
    @ColumnInfo(name = "targer_id")
    public String targetId;

    //会话类型
    @ColumnInfo(name = "conversation_type")
    public int conversationType;

    //是否置顶 0否 1置顶
    @ColumnInfo(name = "top_statue")
    public int isTop;

    //是否消息免打扰
    @ColumnInfo(name = "mute_statue")
    public int isMute;

}
