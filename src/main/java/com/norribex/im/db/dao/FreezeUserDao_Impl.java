/*
 * Implements FreezeUserDao. A REPLACE insertion adapter writes the id and update time, one shared
 * compiled UPDATE statement changes the time of an existing row, and a one-off query reads a row
 * back into a FreezeUser. Writes run in their own transactions; the read does not.
 */
package com.norribex.im.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norribex.im.db.model.FreezeUser;

public final class FreezeUserDao_Impl implements FreezeUserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfFreezeUser;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDateTime;

  public FreezeUserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFreezeUser = new EntityInsertionAdapter<FreezeUser>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `freeze_user`(`id`,`updateAt`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FreezeUser value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getUpdatedAt());
      }
    };
    // One compiled UPDATE is shared across calls: acquire hands it out, and a release must follow
    // each use so the next call can reuse it.
    this.__preparedStmtOfUpdateDateTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE freeze_user SET updateAt= ? WHERE freeze_user.id=?";
        return _query;
      }
    };
  }

  @Override
  public void insertFreezeUser(FreezeUser FriendCircleInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFreezeUser.insert(FriendCircleInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateDateTime(String targetId, long time) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDateTime.acquire();
    int _argIndex = 1;
    // Placeholder 1 is the new updateAt value and placeholder 2 is the id, matching their order in
    // the UPDATE text.
    _stmt.bindLong(_argIndex, time);
    _argIndex = 2;
    if (targetId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, targetId);
    }
    __db.beginTransaction();
    try {
      // Returns the changed-row count; for example, updateDateTime("u1", 1000) with no row for u1
      // gives 0 and leaves the table unchanged.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The statement is released after the transaction ends, even when the update throws, so the
      // shared statement is not left held.
      __preparedStmtOfUpdateDateTime.release(_stmt);
    }
  }

  @Override
  public FreezeUser selectFreezeUser(String targetId) {
    final String _sql = "SELECT * FROM freeze_user WHERE freeze_user.id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (targetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetId);
    }
    // Unlike the write methods, the read opens no explicit transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updateAt");
      final FreezeUser _result;
      // Only the first row is read; when no row has the id, the method returns null rather than an
      // empty FreezeUser.
      if(_cursor.moveToFirst()) {
        _result = new FreezeUser();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _result.setUpdatedAt(_tmpUpdatedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The query runs once, so its statement goes back to the pool right after the cursor closes.
      _statement.release();
    }
  }
}
