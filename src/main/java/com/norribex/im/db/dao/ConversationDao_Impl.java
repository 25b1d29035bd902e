/*
 * Implements ConversationDao over a RoomDatabase. A single insertion adapter turns each
 * ChatListEntity into an INSERT OR REPLACE row, and both inserts wrap it in a transaction. The two
 * reads build a bound query once and hand a callable to the invalidation tracker, which runs it to
 * produce a fresh list each time conversationInfo changes while the LiveData is observed.
 */
package com.norribex.im.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norribex.im.model.ChatListEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ConversationDao_Impl implements ConversationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfChatListEntity;

  public ConversationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatListEntity = new EntityInsertionAdapter<ChatListEntity>(__db) {
      @Override
      public String createQuery() {
        // The bind positions below follow this column list, so isTop goes to position 2 and isMute
        // to position 3, the reverse of the SELECT order used by the reads.
        return "INSERT OR REPLACE INTO `conversationInfo`(`targer_id`,`top_statue`,`mute_statue`,`conversation_type`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatListEntity value) {
        // A null targetId is bound as SQL NULL rather than throwing.
        if (value.targetId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.targetId);
        }
        stmt.bindLong(2, value.isTop);
        stmt.bindLong(3, value.isMute);
        stmt.bindLong(4, value.conversationType);
      }
    };
  }

  @Override
  public void insertConversationInfo(ChatListEntity chatListEntity) {
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatListEntity.insert(chatListEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertConversationInfos(List<ChatListEntity> chatListEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in one transaction, so an exception on any row leaves none of the list
      // written; an empty list commits nothing.
      __insertionAdapterOfChatListEntity.insert(chatListEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<ChatListEntity>> conversationInfosForId(String targerId) {
    final String _sql = "SELECT conversationInfo.targer_id,mute_statue,top_statue,conversation_type FROM conversationInfo WHERE conversationInfo.targer_id = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // With a null id the WHERE clause compares targer_id = NULL, which SQL never counts as true,
    // so the LiveData emits an empty list.
    if (targerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targerId);
    }
    // The callable reads only conversationInfo, so that is the one table whose changes trigger a
    // re-query; false means the callable is not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"conversationInfo"}, false, new Callable<List<ChatListEntity>>() {
      @Override
      public List<ChatListEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Columns are looked up by name, so the query's column order does not matter, and a
          // missing column throws.
          final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targer_id");
          final int _cursorIndexOfIsMute = CursorUtil.getColumnIndexOrThrow(_cursor, "mute_statue");
          final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "top_statue");
          final int _cursorIndexOfConversationType = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_type");
          final List<ChatListEntity> _result = new ArrayList<ChatListEntity>(_cursor.getCount());
          // When no rows match, the loop is never entered and an empty list is returned, never
          // null.
          while(_cursor.moveToNext()) {
            final ChatListEntity _item;
            _item = new ChatListEntity();
            _item.targetId = _cursor.getString(_cursorIndexOfTargetId);
            _item.isMute = _cursor.getInt(_cursorIndexOfIsMute);
            _item.isTop = _cursor.getInt(_cursorIndexOfIsTop);
            _item.conversationType = _cursor.getInt(_cursorIndexOfConversationType);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after every run, but the statement is kept because the same
          // callable runs again on each invalidation.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound statement is returned to Room's pool only when the callable itself is garbage
        // collected.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<ChatListEntity>> conversationInfos() {
    final String _sql = "SELECT conversationInfo.targer_id,mute_statue,top_statue,conversation_type FROM conversationInfo ";
    // This query takes zero arguments and reads the whole table with no ordering, so list order is
    // whatever SQLite returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"conversationInfo"}, false, new Callable<List<ChatListEntity>>() {
      @Override
      public List<ChatListEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targer_id");
          final int _cursorIndexOfIsMute = CursorUtil.getColumnIndexOrThrow(_cursor, "mute_statue");
          final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "top_statue");
          final int _cursorIndexOfConversationType = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_type");
          final List<ChatListEntity> _result = new ArrayList<ChatListEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChatListEntity _item;
            _item = new ChatListEntity();
            _item.targetId = _cursor.getString(_cursorIndexOfTargetId);
            _item.isMute = _cursor.getInt(_cursorIndexOfIsMute);
            _item.isTop = _cursor.getInt(_cursorIndexOfIsTop);
            _item.conversationType = _cursor.getInt(_cursorIndexOfConversationType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
