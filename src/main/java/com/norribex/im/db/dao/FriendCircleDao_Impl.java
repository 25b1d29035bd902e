/*
 * Stores and reads friend-circle activity records in a SQLite table named friendCircle that Room
 * manages. Writes go through one insertion adapter and three reusable shared statements, and each
 * write runs inside its own transaction on the RoomDatabase held in __db. Reads return LiveData
 * from the database's invalidation tracker, so each query runs again whenever the friendCircle or
 * user table changes. Each record is joined to up to two user rows, which supply names and a
 * portrait. Two reads return ordered lists (unread only, or all records) and one returns a single
 * record by message id; all three map cursor columns the same way.
 */
package com.norribex.im.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norribex.im.db.TypeConverters;
import com.norribex.im.db.model.FriendCircleInfo;
import com.norribex.im.db.model.FriendCircleShapeInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class FriendCircleDao_Impl implements FriendCircleDao {
  /**
   * Database that supplies every statement, transaction and the invalidation tracker used here.
   * The adapter and shared statements below are bound to it when they are constructed.
   */
  private final RoomDatabase __db;

  /**
   * Binds one FriendCircleInfo to the 17-placeholder insert built in the constructor. It is
   * declared without a type argument, so insert accepts the entity without a compile-time type
   * check.
   */
  private final EntityInsertionAdapter insertionAdapter;

  /**
   * Reused by every delAll call. Each acquire must be matched by a release so the one compiled
   * statement can be handed out again.
   */
  private final SharedSQLiteStatement delAllStatement;

  /**
   * Reused by every readAllMessage call, with the same rule of pairing acquire and release.
   */
  private final SharedSQLiteStatement readAllMessageStatement;

  /**
   * Reused by every updateDel call. Its single placeholder is rebound on each call before it runs.
   */
  private final SharedSQLiteStatement updateDelStatement;

  /**
   * Creates all statement wrappers up front, but none compiles its SQL until it is first acquired.
   * They all share one database, so every write they make reaches the same invalidation tracker
   * that the LiveData queries observe.
   */
  public FriendCircleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.insertionAdapter = new EntityInsertionAdapter<FriendCircleInfo>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the placeholder positions, so bind must write position n for
        // the n-th listed column. Adding a column means changing both places together. OR REPLACE
        // makes a record that collides with an existing row's unique key overwrite that row
        // instead of failing, so inserting the same record again acts as an update.
        return "INSERT OR REPLACE INTO `friendCircle`(`message_id`,`action_type`,`content`,`momentId`,`display_name`,`display_code`,`user_code`,`reply_display_name`,`reply_display_code`,`moment_type`,`moment_content`,`create_time`,`del_comment`,`read_state`,`action_id`,`nick_name`,`replay_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FriendCircleInfo value) {
        // Each nullable getter is checked first, and a null field is written with bindNull instead
        // of being passed to bindString. Example: a record with no reply target stores NULL at
        // positions 8 and 9.
        if (value.getMessageId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMessageId());
        }
        if (value.getActionType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getActionType());
        }
        if (value.getContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContent());
        }
        if (value.getMomentId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMomentId());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDisplayName());
        }
        if (value.getDisplayCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDisplayCode());
        }
        if (value.getUserCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUserCode());
        }
        if (value.getReplyDisplayName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getReplyDisplayName());
        }
        if (value.getReplyDisplayCode() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getReplyDisplayCode());
        }
        if (value.getMomentType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMomentType());
        }
        if (value.getMomentContent() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMomentContent());
        }
        // create_time is stored as a number. TypeConverters.dateToTimestamp turns the Date into a
        // Long, and a null result is stored as NULL at position 12.
        final Long _tmp;
        _tmp = TypeConverters.dateToTimestamp(value.getCreateTime());
        if (_tmp == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp);
        }
        // del_comment is a plain string column, and updateDel later rewrites it to 'DEL'.
        if (value.getDel_comment() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDel_comment());
        }
        if (value.getReadState() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getReadState());
        }
        if (value.getActionId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getActionId());
        }
        // Position 16 is the nick_name column and is filled from getName(); position 17 is
        // replay_name, filled from getReplayName().
        if (value.getName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getName());
        }
        if (value.getReplayName() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getReplayName());
        }
      }
    };
    this.delAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row, read or unread. Once the transaction ends, each active LiveData query
        // runs again and emits an empty list, or null for the single-record query.
        final String _query = "DELETE FROM friendCircle";
        return _query;
      }
    };
    this.readAllMessageStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only rows whose read_state is exactly 'UNREAD' change. Rows holding any other value,
        // including NULL, keep it. Afterwards the unread query returns nothing until new unread
        // records are inserted.
        final String _query = "UPDATE friendCircle SET read_state='READED' WHERE friendCircle.read_state = 'UNREAD'";
        return _query;
      }
    };
    this.updateDelStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on action_id, not message_id, so every row sharing that action_id gets 'DEL'.
        // Rows are marked, not removed, so they still appear in all three queries.
        final String _query = "UPDATE friendCircle SET del_comment='DEL' WHERE friendCircle.action_id=?";
        return _query;
      }
    };
  }

  @Override
  public void insertFriendCircle(final FriendCircleInfo friendCircleInfo) {
    // Room's check that the caller is not inside a suspending transaction; it throws if that is
    // the case.
    __db.assertNotSuspendingTransaction();
    // Even a single-row insert is wrapped in a transaction. The change commits as one step, and
    // observers of friendCircle are notified when endTransaction runs.
    __db.beginTransaction();
    try {
      insertionAdapter.insert(friendCircleInfo);
      // Without this mark, endTransaction rolls back. An exception from insert skips the mark, so
      // a failed insert leaves the table unchanged.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally, after
    // endTransaction. This returns the shared statement for reuse even when executing it throws.
    final SupportSQLiteStatement _stmt = delAllStatement.acquire();
    __db.beginTransaction();
    try {
      // The number of deleted rows is not passed back to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      delAllStatement.release(_stmt);
    }
  }

  @Override
  public void readAllMessage() {
    __db.assertNotSuspendingTransaction();
    // Acquire, transaction and release follow the same order as in delAll.
    final SupportSQLiteStatement _stmt = readAllMessageStatement.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      readAllMessageStatement.release(_stmt);
    }
  }

  @Override
  public int updateDel(final String action_id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateDelStatement.acquire();
    // A null action_id binds NULL. Since action_id = NULL is never true in SQL, no row is updated
    // and the method returns 0.
    if (action_id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, action_id);
    }
    __db.beginTransaction();
    try {
      // Holds the number of rows marked. For example, it is 3 when three rows share the given
      // action_id, and 0 when none match.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      // The count is captured before finally runs, so it is returned only after endTransaction has
      // committed the update.
      return _result;
    } finally {
      __db.endTransaction();
      updateDelStatement.release(_stmt);
    }
  }

  @Override
  public LiveData<List<FriendCircleShapeInfo>> getUnReadFriendCircleInfos() {
    // Joins each record to user twice. user1, matched by display_code, supplies display_name,
    // nick_name and portrait_uri; user2, matched by reply_display_code, supplies
    // reply_display_name and replay_name. LEFT JOIN keeps records with no matching user and gives
    // NULL for those columns. Rows come newest first by create_time, and rows with a NULL time
    // sort last under DESC in SQLite.
    final String _sql = "SELECT friendCircle.message_id,action_type,content, momentId,user_code,reply_display_name,action_id,display_code,reply_display_code,nick_name,replay_name,moment_type,moment_content,create_time,read_state,del_comment,user1.alias display_name, user2.alias reply_display_name, user1.name nick_name, user2.name replay_name,user1.portrait_uri FROM friendCircle LEFT JOIN user user1 ON friendCircle.display_code = user1.id LEFT JOIN user user2 ON friendCircle.reply_display_code = user2.id WHERE friendCircle.read_state = 'UNREAD' order by create_time desc";
    // Takes zero bind arguments. The query object comes from Room's pool and is given back in
    // finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observing both tables means a change to a user row, such as a new alias, also refreshes the
    // list, not only changes to friendCircle. The false flag runs the query outside a transaction.
    // The callable runs when the LiveData becomes active and again after each invalidation.
    return __db.getInvalidationTracker().createLiveData(new String[]{"friendCircle","user"}, false, new Callable<List<FriendCircleShapeInfo>>() {
      @Override
      public List<FriendCircleShapeInfo> call() throws Exception {
        // The cursor is closed in finally, even if mapping a row throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column indices are resolved once per run, before the row loop. A column name missing
          // from the result throws here instead of reading the wrong column.
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "action_type");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfMomentId = CursorUtil.getColumnIndexOrThrow(_cursor, "momentId");
          final int _cursorIndexOfUserCode = CursorUtil.getColumnIndexOrThrow(_cursor, "user_code");
          final int _cursorIndexOfReplyDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_display_name");
          final int _cursorIndexOfActionId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_id");
          final int _cursorIndexOfDisplayCode = CursorUtil.getColumnIndexOrThrow(_cursor, "display_code");
          final int _cursorIndexOfReplyDisplayCode = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_display_code");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "nick_name");
          final int _cursorIndexOfReplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "replay_name");
          final int _cursorIndexOfMomentType = CursorUtil.getColumnIndexOrThrow(_cursor, "moment_type");
          final int _cursorIndexOfMomentContent = CursorUtil.getColumnIndexOrThrow(_cursor, "moment_content");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfReadState = CursorUtil.getColumnIndexOrThrow(_cursor, "read_state");
          final int _cursorIndexOfDelComment = CursorUtil.getColumnIndexOrThrow(_cursor, "del_comment");
          // display_name is selected only as user1.alias. A record whose display_code matches no
          // user therefore gets a null display name here, even if the insert stored one in the
          // record's display_name column.
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
          // The names reply_display_name, nick_name and replay_name each appear twice in the
          // select list. This lookup asks for the same name as the earlier one, so it resolves to
          // the same index, and the later setter call rewrites the field with the value already
          // stored.
          final int _cursorIndexOfReplyDisplayName1 = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_display_name");
          final int _cursorIndexOfName1 = CursorUtil.getColumnIndexOrThrow(_cursor, "nick_name");
          final int _cursorIndexOfReplayName1 = CursorUtil.getColumnIndexOrThrow(_cursor, "replay_name");
          final int _cursorIndexOfPortraitUri = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait_uri");
          // Sizing the list with getCount makes the cursor count its rows before the loop. An
          // empty result gives an empty list, never null.
          final List<FriendCircleShapeInfo> _result = new ArrayList<FriendCircleShapeInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FriendCircleShapeInfo _item;
            _item = new FriendCircleShapeInfo();
            final String _tmpMessageId;
            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            _item.setMessageId(_tmpMessageId);
            final String _tmpActionType;
            _tmpActionType = _cursor.getString(_cursorIndexOfActionType);
            _item.setActionType(_tmpActionType);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            _item.setContent(_tmpContent);
            final String _tmpMomentId;
            _tmpMomentId = _cursor.getString(_cursorIndexOfMomentId);
            _item.setMomentId(_tmpMomentId);
            final String _tmpUserCode;
            _tmpUserCode = _cursor.getString(_cursorIndexOfUserCode);
            _item.setUserCode(_tmpUserCode);
            final String _tmpReplyDisplayName;
            _tmpReplyDisplayName = _cursor.getString(_cursorIndexOfReplyDisplayName);
            _item.setReplyDisplayName(_tmpReplyDisplayName);
            final String _tmpActionId;
            _tmpActionId = _cursor.getString(_cursorIndexOfActionId);
            _item.setActionId(_tmpActionId);
            final String _tmpDisplayCode;
            _tmpDisplayCode = _cursor.getString(_cursorIndexOfDisplayCode);
            _item.setDisplayCode(_tmpDisplayCode);
            final String _tmpReplyDisplayCode;
            _tmpReplyDisplayCode = _cursor.getString(_cursorIndexOfReplyDisplayCode);
            _item.setReplyDisplayCode(_tmpReplyDisplayCode);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpReplayName;
            _tmpReplayName = _cursor.getString(_cursorIndexOfReplayName);
            _item.setReplayName(_tmpReplayName);
            final String _tmpMomentType;
            _tmpMomentType = _cursor.getString(_cursorIndexOfMomentType);
            _item.setMomentType(_tmpMomentType);
            final String _tmpMomentContent;
            _tmpMomentContent = _cursor.getString(_cursorIndexOfMomentContent);
            _item.setMomentContent(_tmpMomentContent);
            final Long _tmp;
            // isNull is checked before getLong so that a missing time stays null, instead of
            // depending on what getLong returns for a NULL column.
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreateTime);
            }
            final Date _tmpCreateTime;
            // TypeConverters.fromTimestamp turns the stored Long back into a Date. It receives
            // null when the column was NULL.
            _tmpCreateTime = TypeConverters.fromTimestamp(_tmp);
            _item.setCreateTime(_tmpCreateTime);
            final String _tmpReadState;
            _tmpReadState = _cursor.getString(_cursorIndexOfReadState);
            _item.setReadState(_tmpReadState);
            final String _tmpDel_comment;
            _tmpDel_comment = _cursor.getString(_cursorIndexOfDelComment);
            _item.setDel_comment(_tmpDel_comment);
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            _item.setDisplayName(_tmpDisplayName);
            final String _tmpReplyDisplayName1;
            _tmpReplyDisplayName1 = _cursor.getString(_cursorIndexOfReplyDisplayName1);
            // This reads the same index as the earlier reply_display_name read, so the call stores
            // that value again. The nick_name and replay_name pairs below work the same way.
            _item.setReplyDisplayName(_tmpReplyDisplayName1);
            final String _tmpName1;
            _tmpName1 = _cursor.getString(_cursorIndexOfName1);
            _item.setName(_tmpName1);
            final String _tmpReplayName1;
            _tmpReplayName1 = _cursor.getString(_cursorIndexOfReplayName1);
            _item.setReplayName(_tmpReplayName1);
            final String _tmpPortraitUri;
            _tmpPortraitUri = _cursor.getString(_cursorIndexOfPortraitUri);
            // portrait_uri comes only from user1, so it is null when display_code matches no user.
            _item.setPortraitUri(_tmpPortraitUri);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Gives the pooled RoomSQLiteQuery back once the callable is garbage collected, which
        // happens after the LiveData is no longer referenced. Releasing it earlier would leave
        // later runs with a recycled query.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<FriendCircleShapeInfo>> getAllReadFriendCircleInfos() {
    // Uses the same select list and joins as getUnReadFriendCircleInfos but has no WHERE clause.
    // Read, unread and any other read_state values are listed together, newest first.
    final String _sql = "SELECT friendCircle.message_id,action_type,content, momentId,user_code,reply_display_name,action_id,display_code,reply_display_code,nick_name,replay_name,moment_type,moment_content,create_time,read_state,del_comment,user1.alias display_name, user2.alias reply_display_name, user1.name nick_name, user2.name replay_name,user1.portrait_uri FROM friendCircle LEFT JOIN user user1 ON friendCircle.display_code = user1.id LEFT JOIN user user2 ON friendCircle.reply_display_code = user2.id order by create_time desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Refreshes on the same two tables and in the same way as the unread list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"friendCircle","user"}, false, new Callable<List<FriendCircleShapeInfo>>() {
      @Override
      public List<FriendCircleShapeInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // The column mapping is identical to getUnReadFriendCircleInfos. Any change to the
          // select list must be mirrored in all three queries and in their index lookups.
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "action_type");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfMomentId = CursorUtil.getColumnIndexOrThrow(_cursor, "momentId");
          final int _cursorIndexOfUserCode = CursorUtil.getColumnIndexOrThrow(_cursor, "user_code");
          final int _cursorIndexOfReplyDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_display_name");
          final int _cursorIndexOfActionId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_id");
          final int _cursorIndexOfDisplayCode = CursorUtil.getColumnIndexOrThrow(_cursor, "display_code");
          final int _cursorIndexOfReplyDisplayCode = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_display_code");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "nick_name");
          final int _cursorIndexOfReplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "replay_name");
          final int _cursorIndexOfMomentType = CursorUtil.getColumnIndexOrThrow(_cursor, "moment_type");
          final int _cursorIndexOfMomentContent = CursorUtil.getColumnIndexOrThrow(_cursor, "moment_content");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfReadState = CursorUtil.getColumnIndexOrThrow(_cursor, "read_state");
          final int _cursorIndexOfDelComment = CursorUtil.getColumnIndexOrThrow(_cursor, "del_comment");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
          final int _cursorIndexOfReplyDisplayName1 = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_display_name");
          final int _cursorIndexOfName1 = CursorUtil.getColumnIndexOrThrow(_cursor, "nick_name");
          final int _cursorIndexOfReplayName1 = CursorUtil.getColumnIndexOrThrow(_cursor, "replay_name");
          final int _cursorIndexOfPortraitUri = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait_uri");
          // Gives an empty list, not null, when the table has no rows.
          final List<FriendCircleShapeInfo> _result = new ArrayList<FriendCircleShapeInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FriendCircleShapeInfo _item;
            _item = new FriendCircleShapeInfo();
            final String _tmpMessageId;
            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            _item.setMessageId(_tmpMessageId);
            final String _tmpActionType;
            _tmpActionType = _cursor.getString(_cursorIndexOfActionType);
            _item.setActionType(_tmpActionType);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            _item.setContent(_tmpContent);
            final String _tmpMomentId;
            _tmpMomentId = _cursor.getString(_cursorIndexOfMomentId);
            _item.setMomentId(_tmpMomentId);
            final String _tmpUserCode;
            _tmpUserCode = _cursor.getString(_cursorIndexOfUserCode);
            _item.setUserCode(_tmpUserCode);
            final String _tmpReplyDisplayName;
            _tmpReplyDisplayName = _cursor.getString(_cursorIndexOfReplyDisplayName);
            _item.setReplyDisplayName(_tmpReplyDisplayName);
            final String _tmpActionId;
            _tmpActionId = _cursor.getString(_cursorIndexOfActionId);
            _item.setActionId(_tmpActionId);
            final String _tmpDisplayCode;
            _tmpDisplayCode = _cursor.getString(_cursorIndexOfDisplayCode);
            _item.setDisplayCode(_tmpDisplayCode);
            final String _tmpReplyDisplayCode;
            _tmpReplyDisplayCode = _cursor.getString(_cursorIndexOfReplyDisplayCode);
            _item.setReplyDisplayCode(_tmpReplyDisplayCode);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpReplayName;
            _tmpReplayName = _cursor.getString(_cursorIndexOfReplayName);
            _item.setReplayName(_tmpReplayName);
            final String _tmpMomentType;
            _tmpMomentType = _cursor.getString(_cursorIndexOfMomentType);
            _item.setMomentType(_tmpMomentType);
            final String _tmpMomentContent;
            _tmpMomentContent = _cursor.getString(_cursorIndexOfMomentContent);
            _item.setMomentContent(_tmpMomentContent);
            final Long _tmp;
            // The same NULL check on create_time as in the unread mapping keeps a missing time as
            // a null Date.
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreateTime);
            }
            final Date _tmpCreateTime;
            _tmpCreateTime = TypeConverters.fromTimestamp(_tmp);
            _item.setCreateTime(_tmpCreateTime);
            final String _tmpReadState;
            _tmpReadState = _cursor.getString(_cursorIndexOfReadState);
            _item.setReadState(_tmpReadState);
            final String _tmpDel_comment;
            _tmpDel_comment = _cursor.getString(_cursorIndexOfDelComment);
            _item.setDel_comment(_tmpDel_comment);
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            _item.setDisplayName(_tmpDisplayName);
            final String _tmpReplyDisplayName1;
            _tmpReplyDisplayName1 = _cursor.getString(_cursorIndexOfReplyDisplayName1);
            _item.setReplyDisplayName(_tmpReplyDisplayName1);
            final String _tmpName1;
            _tmpName1 = _cursor.getString(_cursorIndexOfName1);
            _item.setName(_tmpName1);
            final String _tmpReplayName1;
            _tmpReplayName1 = _cursor.getString(_cursorIndexOfReplayName1);
            _item.setReplayName(_tmpReplayName1);
            final String _tmpPortraitUri;
            _tmpPortraitUri = _cursor.getString(_cursorIndexOfPortraitUri);
            _item.setPortraitUri(_tmpPortraitUri);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query when the callable is collected, as in the unread query.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<FriendCircleShapeInfo> getNewReadFriendCircleInfos(final String message_id) {
    // Looks up one record by message_id with the same joins. Despite the method name, read_state
    // is not filtered, so an unread record is returned as well.
    final String _sql = "SELECT friendCircle.message_id,action_type,content, momentId,user_code,reply_display_name,action_id,display_code,reply_display_code,nick_name,replay_name,moment_type,moment_content,create_time,read_state,del_comment,user1.alias display_name, user2.alias reply_display_name, user1.name nick_name, user2.name replay_name,user1.portrait_uri FROM friendCircle LEFT JOIN user user1 ON friendCircle.display_code = user1.id LEFT JOIN user user2 ON friendCircle.reply_display_code = user2.id WHERE friendCircle.message_id = ?";
    // Takes one bind argument, filled at position 1 before the LiveData is created. Every later
    // run therefore reuses the same message_id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL. Since message_id = NULL matches nothing, the LiveData then always
    // emits null.
    if (message_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, message_id);
    }
    // The result is a single object rather than a list. A change to any user row also triggers
    // another lookup, even when it does not touch this record.
    return __db.getInvalidationTracker().createLiveData(new String[]{"friendCircle","user"}, false, new Callable<FriendCircleShapeInfo>() {
      @Override
      public FriendCircleShapeInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "action_type");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfMomentId = CursorUtil.getColumnIndexOrThrow(_cursor, "momentId");
          final int _cursorIndexOfUserCode = CursorUtil.getColumnIndexOrThrow(_cursor, "user_code");
          final int _cursorIndexOfReplyDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_display_name");
          final int _cursorIndexOfActionId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_id");
          final int _cursorIndexOfDisplayCode = CursorUtil.getColumnIndexOrThrow(_cursor, "display_code");
          final int _cursorIndexOfReplyDisplayCode = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_display_code");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "nick_name");
          final int _cursorIndexOfReplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "replay_name");
          final int _cursorIndexOfMomentType = CursorUtil.getColumnIndexOrThrow(_cursor, "moment_type");
          final int _cursorIndexOfMomentContent = CursorUtil.getColumnIndexOrThrow(_cursor, "moment_content");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfReadState = CursorUtil.getColumnIndexOrThrow(_cursor, "read_state");
          final int _cursorIndexOfDelComment = CursorUtil.getColumnIndexOrThrow(_cursor, "del_comment");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
          final int _cursorIndexOfReplyDisplayName1 = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_display_name");
          final int _cursorIndexOfName1 = CursorUtil.getColumnIndexOrThrow(_cursor, "nick_name");
          final int _cursorIndexOfReplayName1 = CursorUtil.getColumnIndexOrThrow(_cursor, "replay_name");
          final int _cursorIndexOfPortraitUri = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait_uri");
          final FriendCircleShapeInfo _result;
          // Only the first row is mapped. There is no ORDER BY, so if several rows shared the id,
          // which one comes first is not fixed and the others are ignored.
          if(_cursor.moveToFirst()) {
            _result = new FriendCircleShapeInfo();
            final String _tmpMessageId;
            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            _result.setMessageId(_tmpMessageId);
            final String _tmpActionType;
            _tmpActionType = _cursor.getString(_cursorIndexOfActionType);
            _result.setActionType(_tmpActionType);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            _result.setContent(_tmpContent);
            final String _tmpMomentId;
            _tmpMomentId = _cursor.getString(_cursorIndexOfMomentId);
            _result.setMomentId(_tmpMomentId);
            final String _tmpUserCode;
            _tmpUserCode = _cursor.getString(_cursorIndexOfUserCode);
            _result.setUserCode(_tmpUserCode);
            final String _tmpReplyDisplayName;
            _tmpReplyDisplayName = _cursor.getString(_cursorIndexOfReplyDisplayName);
            _result.setReplyDisplayName(_tmpReplyDisplayName);
            final String _tmpActionId;
            _tmpActionId = _cursor.getString(_cursorIndexOfActionId);
            _result.setActionId(_tmpActionId);
            final String _tmpDisplayCode;
            _tmpDisplayCode = _cursor.getString(_cursorIndexOfDisplayCode);
            _result.setDisplayCode(_tmpDisplayCode);
            final String _tmpReplyDisplayCode;
            _tmpReplyDisplayCode = _cursor.getString(_cursorIndexOfReplyDisplayCode);
            _result.setReplyDisplayCode(_tmpReplyDisplayCode);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final String _tmpReplayName;
            _tmpReplayName = _cursor.getString(_cursorIndexOfReplayName);
            _result.setReplayName(_tmpReplayName);
            final String _tmpMomentType;
            _tmpMomentType = _cursor.getString(_cursorIndexOfMomentType);
            _result.setMomentType(_tmpMomentType);
            final String _tmpMomentContent;
            _tmpMomentContent = _cursor.getString(_cursorIndexOfMomentContent);
            _result.setMomentContent(_tmpMomentContent);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreateTime);
            }
            final Date _tmpCreateTime;
            _tmpCreateTime = TypeConverters.fromTimestamp(_tmp);
            _result.setCreateTime(_tmpCreateTime);
            final String _tmpReadState;
            _tmpReadState = _cursor.getString(_cursorIndexOfReadState);
            _result.setReadState(_tmpReadState);
            final String _tmpDel_comment;
            _tmpDel_comment = _cursor.getString(_cursorIndexOfDelComment);
            _result.setDel_comment(_tmpDel_comment);
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            _result.setDisplayName(_tmpDisplayName);
            final String _tmpReplyDisplayName1;
            _tmpReplyDisplayName1 = _cursor.getString(_cursorIndexOfReplyDisplayName1);
            _result.setReplyDisplayName(_tmpReplyDisplayName1);
            final String _tmpName1;
            _tmpName1 = _cursor.getString(_cursorIndexOfName1);
            _result.setName(_tmpName1);
            final String _tmpReplayName1;
            _tmpReplayName1 = _cursor.getString(_cursorIndexOfReplayName1);
            _result.setReplayName(_tmpReplayName1);
            final String _tmpPortraitUri;
            _tmpPortraitUri = _cursor.getString(_cursorIndexOfPortraitUri);
            _result.setPortraitUri(_tmpPortraitUri);
          } else {
            // No matching row yields null, which the LiveData emits as its value, so observers
            // must handle null. This also happens after delAll removes the record.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query, which holds the bound message_id, once the callable is
        // collected.
        _statement.release();
      }
    });
  }
}
