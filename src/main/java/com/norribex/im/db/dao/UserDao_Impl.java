/*
 * Maps UserInfo objects to rows of the `user` table in a Room database and back. Writes take two
 * paths: whole-row inserts go through one of two insertion adapters that differ only in how they
 * handle a key conflict, and partial UPDATEs go through shared statements that are built in the
 * constructor and borrowed on each call. Each write method asserts that no suspending transaction
 * is active, then runs its statement inside a transaction opened and closed on the same
 * RoomDatabase. Reads bind a pooled RoomSQLiteQuery, look up cursor columns by name and copy them
 * into new UserInfo objects. The by-id lookup can either run once on the caller's thread or be
 * handed to the invalidation tracker, so that a LiveData re-runs it whenever `user` changes.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norribex.im.db.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every field below is assigned once in the constructor and never reassigned, so all methods of
 * one instance share the same adapters and statements.
 */
@SuppressWarnings("unchecked")
public final class UserDao_Impl implements UserDao {
  /**
   * The single database handle that every method uses to open transactions, compile statements,
   * run queries and reach the invalidation tracker.
   */
  private final RoomDatabase __db;

  /**
   * Backs insertUser and insertUserList; because it uses INSERT OR REPLACE, an incoming row whose
   * key collides with a stored one takes that stored row's place.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUserInfo;

  /**
   * Backs insertUserListIgnoreExist; because it uses INSERT OR IGNORE, a stored row with a
   * colliding key stays as it is and the incoming one is skipped.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUserInfo_1;

  /**
   * Each shared statement holds the text of one UPDATE. acquire hands out a compiled statement and
   * release gives it back, so every caller must release what it acquired, and each update method
   * does so in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateNameAndPortrait;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSAccount;

  private final SharedSQLiteStatement __preparedStmtOfUpdateGender;

  private final SharedSQLiteStatement __preparedStmtOfUpdateBigPortrait;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSignature;

  private final SharedSQLiteStatement __preparedStmtOfUpdateHomePage;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUserRole;

  /**
   * Pairs with __preparedStmtOfUpdateName_1. This statement writes name and name_spelling only,
   * the other also writes name_spelling_initial, and the two updateName overloads choose between
   * them by argument count.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateName;

  /**
   * Pairs with __preparedStmtOfUpdateAlias_1. This statement writes alias together with two
   * spelling columns, while the other writes alias alone.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateAlias;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePortrait;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFriendStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAlias_1;

  private final SharedSQLiteStatement __preparedStmtOfUpdateName_1;

  /**
   * Only creates the adapter and statement objects. Their createQuery text is requested later,
   * when a statement is first acquired, so building this DAO runs no SQL.
   */
  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserInfo = new EntityInsertionAdapter<UserInfo>(__db) {
      @Override
      public String createQuery() {
        // The order of the column list fixes the bind positions: slot n in bind below fills the
        // n-th column here, across 21 slots. A new column therefore has to be added at the same
        // position in both places. On a conflict the whole row is rewritten, so fields that are
        // null on the incoming object become NULL in the table.
        return "INSERT OR REPLACE INTO `user`(`id`,`portrait_uri`,`bigPortraitUri_uri`,`name`,`name_spelling`,`name_spelling_initial`,`alias`,`alias_spelling`,`alias_spelling_initial`,`region`,`phone_number`,`friend_status`,`order_spelling`,`st_account`,`gender`,`user_role`,`home_page`,`signature`,`illegal`,`subscribe`,`userId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, com.norribex.im.db.model.UserInfo value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getPortraitUri() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPortraitUri());
        }
        if (value.getBigPortraitUri() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBigPortraitUri());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getNameSpelling() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNameSpelling());
        }
        if (value.getNameSpellingInitial() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNameSpellingInitial());
        }
        if (value.getAlias() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAlias());
        }
        if (value.getAliasSpelling() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAliasSpelling());
        }
        if (value.getAliasSpellingInitial() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAliasSpellingInitial());
        }
        if (value.getRegion() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getRegion());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPhoneNumber());
        }
        // Bound directly with no null branch, so a value of 0 is stored as 0 and never as NULL.
        stmt.bindLong(12, value.getFriendStatus());
        if (value.getOrderSpelling() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getOrderSpelling());
        }
        if (value.getStAccount() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getStAccount());
        }
        if (value.getGender() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getGender());
        }
        // Bound the same way as friend_status, and the readers below read it back with getInt.
        stmt.bindLong(16, value.getUserRole());
        if (value.getHomepage() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getHomepage());
        }
        if (value.getSignature() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getSignature());
        }
        if (value.getIllegal() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getIllegal());
        }
        // The boolean is stored as an integer, 1 for true and 0 for false. The readers turn any
        // non-zero value back into true, so a stored 1 comes back as true.
        final int _tmp;
        _tmp = value.getSubscribe() ? 1 : 0;
        stmt.bindLong(20, _tmp);
        if (value.getUserId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getUserId());
        }
      }
    };
    this.__insertionAdapterOfUserInfo_1 = new EntityInsertionAdapter<UserInfo>(__db) {
      @Override
      public String createQuery() {
        // Uses the same 21 columns and bind slots as the REPLACE adapter and differs only in the
        // conflict clause. A list that mixes new and existing ids therefore adds only the new
        // rows. Its bind body has to stay in step with the one above.
        return "INSERT OR IGNORE INTO `user`(`id`,`portrait_uri`,`bigPortraitUri_uri`,`name`,`name_spelling`,`name_spelling_initial`,`alias`,`alias_spelling`,`alias_spelling_initial`,`region`,`phone_number`,`friend_status`,`order_spelling`,`st_account`,`gender`,`user_role`,`home_page`,`signature`,`illegal`,`subscribe`,`userId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, com.norribex.im.db.model.UserInfo value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getPortraitUri() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPortraitUri());
        }
        if (value.getBigPortraitUri() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBigPortraitUri());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getNameSpelling() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNameSpelling());
        }
        if (value.getNameSpellingInitial() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNameSpellingInitial());
        }
        if (value.getAlias() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAlias());
        }
        if (value.getAliasSpelling() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAliasSpelling());
        }
        if (value.getAliasSpellingInitial() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAliasSpellingInitial());
        }
        if (value.getRegion() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getRegion());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPhoneNumber());
        }
        stmt.bindLong(12, value.getFriendStatus());
        if (value.getOrderSpelling() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getOrderSpelling());
        }
        if (value.getStAccount() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getStAccount());
        }
        if (value.getGender() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getGender());
        }
        stmt.bindLong(16, value.getUserRole());
        if (value.getHomepage() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getHomepage());
        }
        if (value.getSignature() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getSignature());
        }
        if (value.getIllegal() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getIllegal());
        }
        // Uses the same 1/0 encoding as the REPLACE adapter, so rows written through either
        // adapter read back alike.
        final int _tmp;
        _tmp = value.getSubscribe() ? 1 : 0;
        stmt.bindLong(20, _tmp);
        if (value.getUserId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getUserId());
        }
      }
    };
    this.__preparedStmtOfUpdateNameAndPortrait = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes three columns in one statement, so name, its spelling and the portrait are
        // updated together. The placeholders run name, spelling, portrait, and the id comes last.
        String _query = "UPDATE user SET name=?, name_spelling=?, portrait_uri=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSAccount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE user SET st_account=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateGender = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE user SET gender=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateBigPortrait = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The column name bigPortraitUri_uri must match the column the insert adapters and readers
        // use, because there is no mapping layer between them.
        String _query = "UPDATE user SET bigPortraitUri_uri=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSignature = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE user SET signature=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateHomePage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE user SET home_page=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUserRole = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE user SET user_role=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Leaves name_spelling_initial as it was, unlike the statement in
        // __preparedStmtOfUpdateName_1.
        String _query = "UPDATE user SET name=?,name_spelling=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAlias = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE user SET alias=?,alias_spelling=?,order_spelling=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePortrait = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE user SET portrait_uri=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFriendStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE user SET friend_status=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAlias_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE user SET alias=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateName_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Updates all three name columns, so the initial cannot fall out of step with the name
        // when this one is used.
        String _query = "UPDATE user SET name=?,name_spelling=?, name_spelling_initial=? WHERE id=?";
        return _query;
      }
    };
  }

  /**
   * Inserts one row with the REPLACE adapter inside its own transaction. An exception from the
   * insert skips setTransactionSuccessful, so endTransaction rolls back.
   */
  @Override
  public void insertUser(final UserInfo user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserInfo.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The whole list is written in one transaction, so a failure on any element rolls back the
   * elements written before it. Duplicate ids within the list resolve by REPLACE, and the later
   * element wins.
   */
  @Override
  public void insertUserList(final List<UserInfo> infoList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserInfo.insert(infoList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Follows the same one-transaction pattern, but an existing row is left unchanged instead of
   * overwritten. For example, with id a stored, the list [a, b] adds only b.
   */
  @Override
  public void insertUserListIgnoreExist(final List<UserInfo> infoList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserInfo_1.insert(infoList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the row count from executeUpdateDelete, which is 0 when no row has this id. The id
   * comes first in the parameters but is bound into the last slot, because the slots follow the
   * SQL text and not the signature.
   */
  @Override
  public int updateNameAndPortrait(String id, String name, String nameSpelling, String portraitUri) {
    // Checked before any statement is borrowed, so a refused call leaves nothing acquired and
    // nothing to release.
    __db.assertNotSuspendingTransaction();
    // The borrowed statement is shared with later calls of this method. Each of its four slots is
    // bound below before it runs.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNameAndPortrait.acquire();
    int _argIndex = 1;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
    if (nameSpelling == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, nameSpelling);
    }
    _argIndex = 3;
    if (portraitUri == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, portraitUri);
    }
    _argIndex = 4;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    // The transaction covers one statement. setTransactionSuccessful is reached only when
    // executeUpdateDelete returns, so an exception leaves the transaction to be rolled back in
    // finally.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // The transaction is closed first and the statement is returned to its SharedSQLiteStatement
      // afterwards. Because this sits in finally, the statement is also returned when the update
      // throws, so the next caller can reuse the compiled statement.
      __db.endTransaction();
      __preparedStmtOfUpdateNameAndPortrait.release(_stmt);
    }
  }

  /**
   * As in updateNameAndPortrait, the id is the first parameter but fills the second slot, matching
   * WHERE id=? at the end of the SQL.
   */
  @Override
  public int updateSAccount(String id, String stAccount) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSAccount.acquire();
    int _argIndex = 1;
    if (stAccount == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, stAccount);
    }
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSAccount.release(_stmt);
    }
  }

  /**
   * Gender is stored as a string and may be null, in which case the column is set to NULL rather
   * than left unchanged.
   */
  @Override
  public int updateGender(String id, String gender) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGender.acquire();
    int _argIndex = 1;
    if (gender == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, gender);
    }
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateGender.release(_stmt);
    }
  }

  /**
   * The parameter order here is value then id, the reverse of updateSAccount and updateGender, so
   * callers passing plain strings must follow each signature. Swapping them compiles and runs but
   * matches no row, and the method returns 0.
   */
  @Override
  public int updateBigPortrait(String bigPortraitUri, String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBigPortrait.acquire();
    int _argIndex = 1;
    if (bigPortraitUri == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, bigPortraitUri);
    }
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateBigPortrait.release(_stmt);
    }
  }

  /**
   * Takes the value before the id, like updateBigPortrait, and returns how many rows changed.
   */
  @Override
  public int updateSignature(String signature, String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSignature.acquire();
    int _argIndex = 1;
    if (signature == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, signature);
    }
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSignature.release(_stmt);
    }
  }

  /**
   * Takes the value before the id as well. A null homepage clears home_page to NULL.
   */
  @Override
  public int updateHomePage(String homepage, String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateHomePage.acquire();
    int _argIndex = 1;
    if (homepage == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, homepage);
    }
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateHomePage.release(_stmt);
    }
  }

  /**
   * The role is an int bound as a long with no null case, and it is the only update here besides
   * friend status with a numeric value.
   */
  @Override
  public int updateUserRole(int userRole, String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUserRole.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, userRole);
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUserRole.release(_stmt);
    }
  }

  /**
   * Updates name and name_spelling only and leaves name_spelling_initial untouched. The
   * four-argument overload also updates the initial.
   */
  @Override
  public int updateName(String id, String name, String nameSpelling) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateName.acquire();
    int _argIndex = 1;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
    if (nameSpelling == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, nameSpelling);
    }
    _argIndex = 3;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateName.release(_stmt);
    }
  }

  /**
   * Fills four placeholders from three inputs in one statement, so the alias and the spelling
   * columns change together. The two-argument overload changes alias alone.
   */
  @Override
  public int updateAlias(String id, String alias, String aliasSpelling) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAlias.acquire();
    int _argIndex = 1;
    if (alias == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, alias);
    }
    _argIndex = 2;
    if (aliasSpelling == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, aliasSpelling);
    }
    _argIndex = 3;
    if (aliasSpelling == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, aliasSpelling);
    }
    _argIndex = 4;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAlias.release(_stmt);
    }
  }

  /**
   * Replaces only portrait_uri, while updateNameAndPortrait changes the portrait together with the
   * name.
   */
  @Override
  public int updatePortrait(String id, String portraitUri) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePortrait.acquire();
    int _argIndex = 1;
    if (portraitUri == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, portraitUri);
    }
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePortrait.release(_stmt);
    }
  }

  /**
   * Sets the status of one row. updateFriendsStatus applies one status to many ids in a single
   * statement.
   */
  @Override
  public int updateFriendStatus(String id, int friendStatus) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFriendStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, friendStatus);
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFriendStatus.release(_stmt);
    }
  }

  /**
   * Writes alias alone, so alias_spelling and order_spelling keep whatever values they held
   * before.
   */
  @Override
  public int updateAlias(String id, String alias) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAlias_1.acquire();
    int _argIndex = 1;
    if (alias == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, alias);
    }
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAlias_1.release(_stmt);
    }
  }

  /**
   * Writes name, name_spelling and name_spelling_initial in one statement, binding them in that
   * order before the id.
   */
  @Override
  public int updateName(String id, String name, String nameSpelling, String nameSpellingInitial) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateName_1.acquire();
    int _argIndex = 1;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
    if (nameSpelling == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, nameSpelling);
    }
    _argIndex = 3;
    if (nameSpellingInitial == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, nameSpellingInitial);
    }
    _argIndex = 4;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateName_1.release(_stmt);
    }
  }

  /**
   * The query is bound now but not run here. The LiveData runs the Callable when it has an active
   * observer and again each time the invalidation tracker reports a write to `user`, so observers
   * get a fresh UserInfo, or null, after any write made through this DAO.
   */
  @Override
  public LiveData<UserInfo> getUserById(String id) {
    final String _sql = "SELECT * FROM user WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The table array names the only table whose changes trigger a re-run, and false means each
    // run is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"user"}, false, new Callable<UserInfo>() {
      @Override
      public UserInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column indices are found by name once, before any row is read. getColumnIndexOrThrow
          // fails at once if a column is missing, rather than reading the wrong slot.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPortraitUri = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait_uri");
          final int _cursorIndexOfBigPortraitUri = CursorUtil.getColumnIndexOrThrow(_cursor, "bigPortraitUri_uri");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfNameSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "name_spelling");
          final int _cursorIndexOfNameSpellingInitial = CursorUtil.getColumnIndexOrThrow(_cursor, "name_spelling_initial");
          final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
          final int _cursorIndexOfAliasSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "alias_spelling");
          final int _cursorIndexOfAliasSpellingInitial = CursorUtil.getColumnIndexOrThrow(_cursor, "alias_spelling_initial");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
          final int _cursorIndexOfFriendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_status");
          final int _cursorIndexOfOrderSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "order_spelling");
          final int _cursorIndexOfStAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "st_account");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfUserRole = CursorUtil.getColumnIndexOrThrow(_cursor, "user_role");
          final int _cursorIndexOfHomepage = CursorUtil.getColumnIndexOrThrow(_cursor, "home_page");
          final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
          final int _cursorIndexOfIllegal = CursorUtil.getColumnIndexOrThrow(_cursor, "illegal");
          final int _cursorIndexOfSubscribe = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribe");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final UserInfo _result;
          // Only the first row is copied. When no row has the id, the result is null and the
          // LiveData delivers null to its observers.
          if(_cursor.moveToFirst()) {
            _result = new UserInfo();
            _result.setId(_cursor.getString(_cursorIndexOfId));
            _result.setPortraitUri(_cursor.getString(_cursorIndexOfPortraitUri));
            _result.setBigPortraitUri(_cursor.getString(_cursorIndexOfBigPortraitUri));
            _result.setName(_cursor.getString(_cursorIndexOfName));
            _result.setNameSpelling(_cursor.getString(_cursorIndexOfNameSpelling));
            _result.setNameSpellingInitial(_cursor.getString(_cursorIndexOfNameSpellingInitial));
            _result.setAlias(_cursor.getString(_cursorIndexOfAlias));
            _result.setAliasSpelling(_cursor.getString(_cursorIndexOfAliasSpelling));
            _result.setAliasSpellingInitial(_cursor.getString(_cursorIndexOfAliasSpellingInitial));
            _result.setRegion(_cursor.getString(_cursorIndexOfRegion));
            _result.setPhoneNumber(_cursor.getString(_cursorIndexOfPhoneNumber));
            _result.setFriendStatus(_cursor.getInt(_cursorIndexOfFriendStatus));
            _result.setOrderSpelling(_cursor.getString(_cursorIndexOfOrderSpelling));
            _result.setStAccount(_cursor.getString(_cursorIndexOfStAccount));
            _result.setGender(_cursor.getString(_cursorIndexOfGender));
            _result.setUserRole(_cursor.getInt(_cursorIndexOfUserRole));
            _result.setHomepage(_cursor.getString(_cursorIndexOfHomepage));
            _result.setSignature(_cursor.getString(_cursorIndexOfSignature));
            _result.setIllegal(_cursor.getString(_cursorIndexOfIllegal));
            // Reads back the 1/0 written by the adapters, treating any non-zero value as true.
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSubscribe);
            _result.setSubscribe(_tmp != 0);
            _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed after every run, but the bound query is kept so that later runs
          // can reuse it.
          _cursor.close();
        }
      }

      // The pooled query is returned only when this Callable is finalized, because the LiveData
      // may re-run the same bound statement at any time before that.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Performs the same lookup as getUserById but runs once on the calling thread, returning the
   * UserInfo or null when no row matches.
   */
  @Override
  public UserInfo getUserByIdSync(String id) {
    final String _sql = "SELECT * FROM user WHERE id=?";
    // Takes a query object from Room's shared pool sized for one argument. The finally block below
    // returns it after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPortraitUri = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait_uri");
      final int _cursorIndexOfBigPortraitUri = CursorUtil.getColumnIndexOrThrow(_cursor, "bigPortraitUri_uri");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNameSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "name_spelling");
      final int _cursorIndexOfNameSpellingInitial = CursorUtil.getColumnIndexOrThrow(_cursor, "name_spelling_initial");
      final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
      final int _cursorIndexOfAliasSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "alias_spelling");
      final int _cursorIndexOfAliasSpellingInitial = CursorUtil.getColumnIndexOrThrow(_cursor, "alias_spelling_initial");
      final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
      final int _cursorIndexOfFriendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_status");
      final int _cursorIndexOfOrderSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "order_spelling");
      final int _cursorIndexOfStAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "st_account");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfUserRole = CursorUtil.getColumnIndexOrThrow(_cursor, "user_role");
      final int _cursorIndexOfHomepage = CursorUtil.getColumnIndexOrThrow(_cursor, "home_page");
      final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
      final int _cursorIndexOfIllegal = CursorUtil.getColumnIndexOrThrow(_cursor, "illegal");
      final int _cursorIndexOfSubscribe = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribe");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final UserInfo _result;
      // Only the first row matters here too. A null result means no row has this id, not that an
      // error happened.
      if(_cursor.moveToFirst()) {
        _result = new UserInfo();
        _result.setId(_cursor.getString(_cursorIndexOfId));
        _result.setPortraitUri(_cursor.getString(_cursorIndexOfPortraitUri));
        _result.setBigPortraitUri(_cursor.getString(_cursorIndexOfBigPortraitUri));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setNameSpelling(_cursor.getString(_cursorIndexOfNameSpelling));
        _result.setNameSpellingInitial(_cursor.getString(_cursorIndexOfNameSpellingInitial));
        _result.setAlias(_cursor.getString(_cursorIndexOfAlias));
        _result.setAliasSpelling(_cursor.getString(_cursorIndexOfAliasSpelling));
        _result.setAliasSpellingInitial(_cursor.getString(_cursorIndexOfAliasSpellingInitial));
        _result.setRegion(_cursor.getString(_cursorIndexOfRegion));
        _result.setPhoneNumber(_cursor.getString(_cursorIndexOfPhoneNumber));
        _result.setFriendStatus(_cursor.getInt(_cursorIndexOfFriendStatus));
        _result.setOrderSpelling(_cursor.getString(_cursorIndexOfOrderSpelling));
        _result.setStAccount(_cursor.getString(_cursorIndexOfStAccount));
        _result.setGender(_cursor.getString(_cursorIndexOfGender));
        _result.setUserRole(_cursor.getInt(_cursorIndexOfUserRole));
        _result.setHomepage(_cursor.getString(_cursorIndexOfHomepage));
        _result.setSignature(_cursor.getString(_cursorIndexOfSignature));
        _result.setIllegal(_cursor.getString(_cursorIndexOfIllegal));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSubscribe);
        _result.setSubscribe(_tmp != 0);
        _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns users that have a group_member row with the given group_id and a user_id equal to
   * user.id. The WHERE clause drops the rows the left join padded with nulls, so users outside the
   * group are not returned.
   */
  @Override
  public List<UserInfo> getUsersByGroupIdSync(String groupId) {
    final String _sql = "SELECT * FROM user left join group_member on group_member.group_id = ?  WHERE user.id = group_member.user_id";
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
      // Only the 21 user columns are looked up and copied; the joined group_member columns are not
      // read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPortraitUri = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait_uri");
      final int _cursorIndexOfBigPortraitUri = CursorUtil.getColumnIndexOrThrow(_cursor, "bigPortraitUri_uri");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNameSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "name_spelling");
      final int _cursorIndexOfNameSpellingInitial = CursorUtil.getColumnIndexOrThrow(_cursor, "name_spelling_initial");
      final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
      final int _cursorIndexOfAliasSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "alias_spelling");
      final int _cursorIndexOfAliasSpellingInitial = CursorUtil.getColumnIndexOrThrow(_cursor, "alias_spelling_initial");
      final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
      final int _cursorIndexOfFriendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_status");
      final int _cursorIndexOfOrderSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "order_spelling");
      final int _cursorIndexOfStAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "st_account");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfUserRole = CursorUtil.getColumnIndexOrThrow(_cursor, "user_role");
      final int _cursorIndexOfHomepage = CursorUtil.getColumnIndexOrThrow(_cursor, "home_page");
      final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
      final int _cursorIndexOfIllegal = CursorUtil.getColumnIndexOrThrow(_cursor, "illegal");
      final int _cursorIndexOfSubscribe = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribe");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      // The list is sized from the cursor's row count so it does not grow while being filled. No
      // match gives an empty list, never null.
      final List<UserInfo> _result = new ArrayList<UserInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserInfo _item;
        _item = new UserInfo();
        _item.setId(_cursor.getString(_cursorIndexOfId));
        _item.setPortraitUri(_cursor.getString(_cursorIndexOfPortraitUri));
        _item.setBigPortraitUri(_cursor.getString(_cursorIndexOfBigPortraitUri));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setNameSpelling(_cursor.getString(_cursorIndexOfNameSpelling));
        _item.setNameSpellingInitial(_cursor.getString(_cursorIndexOfNameSpellingInitial));
        _item.setAlias(_cursor.getString(_cursorIndexOfAlias));
        _item.setAliasSpelling(_cursor.getString(_cursorIndexOfAliasSpelling));
        _item.setAliasSpellingInitial(_cursor.getString(_cursorIndexOfAliasSpellingInitial));
        _item.setRegion(_cursor.getString(_cursorIndexOfRegion));
        _item.setPhoneNumber(_cursor.getString(_cursorIndexOfPhoneNumber));
        _item.setFriendStatus(_cursor.getInt(_cursorIndexOfFriendStatus));
        _item.setOrderSpelling(_cursor.getString(_cursorIndexOfOrderSpelling));
        _item.setStAccount(_cursor.getString(_cursorIndexOfStAccount));
        _item.setGender(_cursor.getString(_cursorIndexOfGender));
        _item.setUserRole(_cursor.getInt(_cursorIndexOfUserRole));
        _item.setHomepage(_cursor.getString(_cursorIndexOfHomepage));
        _item.setSignature(_cursor.getString(_cursorIndexOfSignature));
        _item.setIllegal(_cursor.getString(_cursorIndexOfIllegal));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSubscribe);
        // Uses the same non-zero-means-true rule as the single-row readers.
        _item.setSubscribe(_tmp != 0);
        _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Both the cursor and the pooled query are freed even if a column lookup throws partway
      // through.
      _statement.release();
    }
  }

  /**
   * Sets one status on every row whose id is in the list and returns how many rows changed. The
   * SQL is rebuilt on each call because its placeholder count follows the list size.
   */
  @Override
  public int updateFriendsStatus(List<String> ids, int status) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE user SET friend_status=");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE id in (");
    final int _inputSize = ids.size();
    // Appends one placeholder per id. For example, three ids give "UPDATE user SET friend_status=?
    // WHERE id in (?,?,?)".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled for this call only and not shared, because its text changes with the number of ids.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // The status takes slot 1, and the ids fill slots 2 onward in list order, so for [a, b, c] the
    // ids land in slots 2, 3 and 4.
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    for (String _item : ids) {
      // A null id is bound as NULL, and in SQL it matches no row in the IN list.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The whole batch runs as one statement in one transaction, so an exception leaves the
    // transaction to be rolled back in finally.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
