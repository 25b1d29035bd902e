/*
 * Implements the cache DAO by hand against one RoomDatabase. Three insertion adapters and one
 * shared delete statement are built once in the constructor and reused by every write. Each write
 * is bracketed by beginTransaction, setTransactionSuccessful and endTransaction. Each read
 * acquires a pooled query, binds its arguments, runs it, and maps the cursor through
 * __readGroupMembers, __readGroups or __readUsers, which match columns by name. The cursor and the
 * pooled query are released in finally, so they go back even when mapping throws.
 */
package com.norribex.im.rebuildkit;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the three cache tables (user_cache, group_cache, group_member_cache). Each write
 * runs in its own transaction; every insert replaces a row with the same primary key.
 */
@SuppressWarnings("unchecked")
public final class CacheDao_Impl implements CacheDao {
  /**
   * The one database that all adapters, statements, queries and transactions in this class are
   * tied to.
   */
  private final RoomDatabase __db;

  /**
   * Reused for every group-member insert, whether of one entity or a list.
   */
  private final EntityInsertionAdapter __insertionAdapterOfGroupMemberCache;

  private final EntityInsertionAdapter __insertionAdapterOfGroupCache;

  private final EntityInsertionAdapter __insertionAdapterOfUserCache;

  /**
   * Shared by all delUserInfo calls. Each call acquires it, binds it and releases it, so one
   * compiled statement is reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelUserInfo;

  public CacheDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column order in the query fixes the bind indexes: id 1, user_code 2, group_id 3,
    // user_name 4, portrait_uri 5. bindString does not accept null, so each null getter value goes
    // through bindNull and is stored as SQL NULL.
    this.__insertionAdapterOfGroupMemberCache = new EntityInsertionAdapter<GroupMemberCache>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row with the same primary key is deleted and the new one inserted.
        // Caching a member again therefore overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `group_member_cache`(`id`,`user_code`,`group_id`,`user_name`,`portrait_uri`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupMemberCache value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getUserCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserCode());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGroupId());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserName());
        }
        if (value.getPortraitUri() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPortraitUri());
        }
      }
    };
    // Binds groupCode to index 1, group_name to 2 and portrait_uri to 3, in the order of the
    // query's column list.
    this.__insertionAdapterOfGroupCache = new EntityInsertionAdapter<GroupCache>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `group_cache`(`groupCode`,`group_name`,`portrait_uri`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupCache value) {
        if (value.getGroupCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGroupCode());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGroupName());
        }
        if (value.getPortraitUri() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPortraitUri());
        }
      }
    };
    // Binds userCode to 1, user_name to 2 and portrait_uri to 3. userCode is the user_cache
    // primary key, so inserting the same code again replaces that user's name and portrait.
    this.__insertionAdapterOfUserCache = new EntityInsertionAdapter<UserCache>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `user_cache`(`userCode`,`user_name`,`portrait_uri`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserCache value) {
        if (value.getUserCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserCode());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserName());
        }
        if (value.getPortraitUri() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPortraitUri());
        }
      }
    };
    // The single ? is bound on each call. userCode is the primary key of user_cache, so at most
    // one row is deleted.
    this.__preparedStmtOfDelUserInfo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user_cache WHERE userCode =?";
        return _query;
      }
    };
  }

  /**
   * The whole list is written in one transaction. If any row throws, endTransaction runs without
   * setTransactionSuccessful and rolls back every row of the list. An empty list commits nothing.
   */
  @Override
  public void insertGroupMember(final List<GroupMemberCache> groupMenbers) {
    // Room rejects this blocking call when it runs inside a suspending transaction on the same
    // database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroupMemberCache.insert(groupMenbers);
      // This must run before endTransaction in finally. Otherwise the insert is rolled back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * A single member gets the same transaction wrapping as a list, so every insert path commits or
   * rolls back the same way.
   */
  @Override
  public void insertGroupMember(final GroupMemberCache groupMenber) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroupMemberCache.insert(groupMenber);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * One transaction for the whole list of groups, with replace-on-conflict per row.
   */
  @Override
  public void insertGroup(final List<GroupCache> groupInfos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroupCache.insert(groupInfos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertGroup(final GroupCache groupInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroupCache.insert(groupInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * One transaction for the whole list of users. Rows with a userCode already cached are replaced.
   */
  @Override
  public void insertUser(final List<UserCache> userInfos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserCache.insert(userInfos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertUser(final UserCache userInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserCache.insert(userInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The statement is bound before the transaction begins and released in finally after
   * endTransaction, so it returns to the shared slot even when the delete throws. A null userCode
   * binds NULL, and since userCode = NULL is never true in SQL, nothing is deleted.
   */
  @Override
  public void delUserInfo(final String userCode) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelUserInfo.acquire();
    int _argIndex = 1;
    if (userCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userCode);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelUserInfo.release(_stmt);
    }
  }

  /**
   * A null groupId binds NULL, which matches no row, so the result is an empty list rather than
   * the members that have no group.
   */
  @Override
  public List<GroupMemberCache> getGroupMembers(final String groupId) {
    final String _sql = "SELECT * FROM group_member_cache WHERE group_id=?";
    // A pooled query sized for one argument. The release in finally returns it to Room's pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      return __readGroupMembers(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * userCode is bound to index 1 and groupId to index 2, in the order of the ?s. A null for either
   * matches nothing, so the result is null.
   */
  @Override
  public GroupMemberCache getGroupMember(final String userCode, final String groupId) {
    final String _sql = "SELECT * FROM group_member_cache WHERE user_code =? AND group_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userCode);
    }
    _argIndex = 2;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Only the first row is read; no match yields null.
      final List<GroupMemberCache> _rows = __readGroupMembers(_cursor);
      return _rows.isEmpty() ? null : _rows.get(0);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Every cached member of every group, in whatever order SQLite returns them. With no arguments,
   * the pooled query is acquired with size 0.
   */
  @Override
  public List<GroupMemberCache> getGroupMembers() {
    final String _sql = "SELECT * FROM group_member_cache";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      return __readGroupMembers(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * All cached groups in one list. An empty table gives an empty list, not null.
   */
  @Override
  public List<GroupCache> getGroupInfos() {
    final String _sql = "SELECT * FROM group_cache";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      return __readGroups(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * If several rows match, only the first mapped one is returned. A miss, or a null groupCode,
   * gives null.
   */
  @Override
  public GroupCache getGroupInfo(final String groupCode) {
    final String _sql = "SELECT * FROM group_cache WHERE groupCode =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final List<GroupCache> _rows = __readGroups(_cursor);
      return _rows.isEmpty() ? null : _rows.get(0);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The query runs on Room's background executor while the LiveData is active and again after
   * every write to group_cache.
   */
  @Override
  public LiveData<List<GroupCache>> getLiveGroupInfos() {
    final String _sql = "SELECT * FROM group_cache";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room watches the named table, and a committed change to group_cache marks this LiveData
    // stale. false means call() is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"group_cache"}, false, new Callable<List<GroupCache>>() {
      @Override
      public List<GroupCache> call() throws Exception {
        // Only the cursor is closed after each run. _statement stays acquired and bound for the
        // next run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          return __readGroups(_cursor);
        } finally {
          _cursor.close();
        }
      }

      // The bound query is reused on every re-run of call(), so it goes back to the pool only
      // when the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * All cached users. An empty table gives an empty list.
   */
  @Override
  public List<UserCache> getUserInfos() {
    final String _sql = "SELECT * FROM user_cache";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      return __readUsers(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * userCode is the user_cache primary key, so zero or one row can match. No row, or a null
   * userCode, gives null.
   */
  @Override
  public UserCache getUserInfo(final String userCode) {
    final String _sql = "SELECT * FROM user_cache WHERE userCode =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final List<UserCache> _rows = __readUsers(_cursor);
      return _rows.isEmpty() ? null : _rows.get(0);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Columns are found by name once per cursor, so the column order of SELECT * does not matter.
   * getColumnIndexOrThrow throws if a column is missing. id is not a constructor argument, so it
   * is set after construction.
   */
  private static List<GroupMemberCache> __readGroupMembers(Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfUserCode = CursorUtil.getColumnIndexOrThrow(_cursor, "user_code");
    final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
    final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
    final int _cursorIndexOfPortraitUri = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait_uri");
    // A mutable ArrayList: DGroupUserInfoCrash changes the cached member lists in place.
    final List<GroupMemberCache> _result = new ArrayList<GroupMemberCache>(_cursor.getCount());
    // The cursor starts before the first row. An empty cursor skips the loop and yields an empty
    // list, never null.
    while(_cursor.moveToNext()) {
      final GroupMemberCache _item = new GroupMemberCache(_cursor.getString(_cursorIndexOfUserCode),
          _cursor.getString(_cursorIndexOfGroupId), _cursor.getString(_cursorIndexOfUserName),
          _cursor.getString(_cursorIndexOfPortraitUri));
      _item.setId(_cursor.getString(_cursorIndexOfId));
      _result.add(_item);
    }
    return _result;
  }

  /**
   * Same by-name mapping. The constructor is called with groupCode, group_name and portrait_uri in
   * that order.
   */
  private static List<GroupCache> __readGroups(Cursor _cursor) {
    final int _cursorIndexOfGroupCode = CursorUtil.getColumnIndexOrThrow(_cursor, "groupCode");
    final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
    final int _cursorIndexOfPortraitUri = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait_uri");
    final List<GroupCache> _result = new ArrayList<GroupCache>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      _result.add(new GroupCache(_cursor.getString(_cursorIndexOfGroupCode),
          _cursor.getString(_cursorIndexOfGroupName), _cursor.getString(_cursorIndexOfPortraitUri)));
    }
    return _result;
  }

  /**
   * Same mapping for user_cache. The constructor arguments are userCode, user_name and
   * portrait_uri in that order.
   */
  private static List<UserCache> __readUsers(Cursor _cursor) {
    final int _cursorIndexOfUserCode = CursorUtil.getColumnIndexOrThrow(_cursor, "userCode");
    final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
    final int _cursorIndexOfPortraitUri = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait_uri");
    final List<UserCache> _result = new ArrayList<UserCache>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      _result.add(new UserCache(_cursor.getString(_cursorIndexOfUserCode),
          _cursor.getString(_cursorIndexOfUserName), _cursor.getString(_cursorIndexOfPortraitUri)));
    }
    return _result;
  }
}
