/*
 * An immutable Room row. Its fields are final and set only through the constructor, which Room
 * also uses to read rows back, matching parameters to fields by name. targetId is the primary key
 * and must be non-null. The three ints are stored as given, with no range check here.
 */
package com.norribex.im.rebuildkit;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Pin state of one conversation (table topTable), keyed by the conversation's target id.
 */
@Entity(tableName = "topTable")
public class TopEntity {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "targetId")
    private final String targetId;
    @ColumnInfo(name = "top_statue")
    private final int topStatue;
    @ColumnInfo(name = "update_state")
    private final int updateState;
    @ColumnInfo(name = "conversationType")
    private final int conversationType;

    public TopEntity(@NonNull String targetId, int topStatue, int updateState, int conversationType) {
        this.targetId = targetId;
        this.topStatue = topStatue;
        this.updateState = updateState;
        this.conversationType = conversationType;
    }

    @NonNull
    public String getTargetId() {
        return targetId;
    }

    public int getTopStatue() {
        return topStatue;
    }

    public int getUpdateState() {
        return updateState;
    }

    public int getConversationType() {
        return conversationType;
    }
}
