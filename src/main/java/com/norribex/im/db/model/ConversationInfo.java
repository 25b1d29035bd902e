/*
 * Room result holder rather than a table: four public fields filled from query columns matched by
 * each @ColumnInfo name.
 */
package com.norribex.im.db.model;

import androidx.room.ColumnInfo;

public class ConversationInfo {
    @ColumnInfo(name = "targer_id")
    public String targetId;
    @ColumnInfo(name = "top_statue")
    public int isTop;
    @ColumnInfo(name = "conversation_type")
    public int conversationType;
    @ColumnInfo(name = "mute_statue")
    public int isMute;
}
