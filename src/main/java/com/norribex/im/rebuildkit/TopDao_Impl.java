/*
 * Implements TopDao over topTable, whose rows hold a targetId string and three ints: top_statue,
 * update_state and conversationType. The constructor builds one insertion adapter and three shared
 * statements, which are then reused across calls. Each write method checks for a suspending
 * transaction, acquires its statement and binds arguments. It then runs the statement inside a
 * transaction and releases the statement in finally. getTop reads every row into a new TopEntity
 * list.
 */
package com.norribex.im.rebuildkit;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class TopDao_Impl implements TopDao {
    /**
     * Database that every statement here is compiled against and every transaction is opened on.
     */
    private final RoomDatabase __db;

    /**
     * Because the query is INSERT OR REPLACE, a row that breaks a unique or primary key constraint
     * overwrites the existing row instead of failing.
     */
    private final EntityInsertionAdapter __insertionAdapterOfTopEntity;

    /**
     * Each shared statement is compiled once and reused, so every acquire must be matched by a
     * release.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateState;

    private final SharedSQLiteStatement __preparedStmtOfDeleteTop;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public TopDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTopEntity = new EntityInsertionAdapter<TopEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `topTable`(`targetId`,`top_statue`,`update_state`,`conversationType`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TopEntity value) {
                // bindString rejects null, so a missing targetId is bound as SQL NULL; indexes 1
                // to 4 follow the column order in createQuery.
                if (value.getTargetId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getTargetId());
                }
                stmt.bindLong(2, value.getTopStatue());
                stmt.bindLong(3, value.getUpdateState());
                stmt.bindLong(4, value.getConversationType());
            }
        };
        this.__preparedStmtOfUpdateState = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE topTable SET update_state = ? WHERE targetId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteTop = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE From topTable WHERE targetId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE From topTable";
                return _query;
            }
        };
    }

    @Override
    public void insertUser(TopEntity topEntity) {
        // Room check that rejects this blocking call when it is made inside a suspending
        // transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfTopEntity.insert(topEntity);
            // Commit happens only if insert returns; if it throws, this line is skipped and
            // endTransaction rolls back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertUser(List<TopEntity> topEntities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The whole list goes in one transaction, so a failure on any element also undoes the
            // rows inserted before it in this call.
            __insertionAdapterOfTopEntity.insert(topEntities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateState(int updateState, String targetId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateState.acquire();
        int _argIndex = 1;
        // Index 1 is update_state and index 2 is targetId, matching the order of the placeholders
        // in the UPDATE query.
        _stmt.bindLong(_argIndex, updateState);
        _argIndex = 2;
        // A null targetId binds NULL, and in SQL "targetId = NULL" matches no row, so nothing is
        // updated.
        if (targetId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, targetId);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Release follows endTransaction in finally, so the statement goes back for reuse even
            // when execution throws.
            __preparedStmtOfUpdateState.release(_stmt);
        }
    }

    @Override
    public void deleteTop(String targetId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTop.acquire();
        int _argIndex = 1;
        if (targetId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, targetId);
        }
        __db.beginTransaction();
        try {
            // Zero matching rows is not an error; the statement simply changes nothing.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteTop.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // Removes every row; on an empty table it changes nothing.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<TopEntity> getTop() {
        final String _sql = "SELECT * from topTable";
        // The argument count is 0 because the query has no placeholders; the pooled query object
        // is returned by release in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            // Column indexes are found once, by name, before the loop; a missing column throws
            // here, before any row is read.
            final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
            final int _cursorIndexOfTopStatue = CursorUtil.getColumnIndexOrThrow(_cursor, "top_statue");
            final int _cursorIndexOfUpdateState = CursorUtil.getColumnIndexOrThrow(_cursor, "update_state");
            final int _cursorIndexOfConversationType = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationType");
            // Sized to the row count; an empty table gives an empty list, never null.
            final List<TopEntity> _result = new ArrayList<TopEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final TopEntity _item;
                final String _tmpTargetId;
                // getString returns null for a NULL targetId, which is passed on to TopEntity
                // unchanged.
                _tmpTargetId = _cursor.getString(_cursorIndexOfTargetId);
                final int _tmpTopStatue;
                _tmpTopStatue = _cursor.getInt(_cursorIndexOfTopStatue);
                final int _tmpUpdateState;
                _tmpUpdateState = _cursor.getInt(_cursorIndexOfUpdateState);
                final int _tmpConversationType;
                _tmpConversationType = _cursor.getInt(_cursorIndexOfConversationType);
                _item = new TopEntity(_tmpTargetId,_tmpTopStatue,_tmpUpdateState,_tmpConversationType);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed even if mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
