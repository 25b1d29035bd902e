/*
 * Defines the app's Room database of seventeen tables and the single helper that opens it. The
 * open helper callback creates the tables on a fresh file. It drops them when the schema is
 * discarded instead of migrated. After a migration it checks every table's columns against the
 * expected shape and fails the open on any difference. On each open the connection is stored and
 * the invalidation tracker is attached, so observers watch the same seventeen tables named in
 * createInvalidationTracker. clearAllTables empties those tables in one transaction and then
 * compacts the file. Each DAO getter builds its DAO once, and every DAO is tied to this database's
 * connection and tracker.
 */
package com.norribex.im.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.norribex.im.db.dao.ConversationDao;
import com.norribex.im.db.dao.ConversationDao_Impl;
import com.norribex.im.db.dao.FreezeUserDao;
import com.norribex.im.db.dao.FreezeUserDao_Impl;
import com.norribex.im.db.dao.FriendCircleDao;
import com.norribex.im.db.dao.FriendCircleDao_Impl;
import com.norribex.im.db.dao.FriendDao;
import com.norribex.im.db.dao.FriendDao_Impl;
import com.norribex.im.db.dao.GroupDao;
import com.norribex.im.db.dao.GroupDao_Impl;
import com.norribex.im.db.dao.GroupMemberDao;
import com.norribex.im.db.dao.GroupMemberDao_Impl;
import com.norribex.im.db.dao.UserDao;
import com.norribex.im.db.dao.UserDao_Impl;
import com.norribex.im.rebuildkit.CacheDao;
import com.norribex.im.rebuildkit.CacheDao_Impl;
import com.norribex.im.rebuildkit.TopDao;
import com.norribex.im.rebuildkit.TopDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Creation, dropping, validation, change tracking and clearing each repeat the same seventeen
 * table names. Adding or renaming an entity means editing all five places together, or they fall
 * out of step: a table missing from the drop list survives a rebuild, and a table missing from the
 * tracker list never notifies observers.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SealTalkDatabase_Impl extends SealTalkDatabase {
  // Each DAO field starts null and is filled once by its getter. volatile lets the getter's
  // unlocked first read see a fully built instance published by another thread, without taking the
  // lock on every call.
  private volatile UserDao _userDao;

  private volatile FriendDao _friendDao;

  private volatile GroupDao _groupDao;

  private volatile GroupMemberDao _groupMemberDao;

  private volatile FriendCircleDao _friendCircleDao;

  private volatile ConversationDao _conversationDao;

  private volatile CacheDao _cacheDao;

  private volatile TopDao _topDao;

  private volatile FreezeUserDao _freezeUserDao;

  // RoomDatabase calls this during initialization. The schema delegate is wrapped in a
  // RoomOpenHelper callback, which on each open compares the stored schema version and identity
  // hash with the expected ones and then chooses between creating, migrating, or just opening.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 18 is the schema version compared with the version stored in the file. A new file runs
    // createAllTables. A file at a lower version runs the configured migrations and then
    // validateMigration. The first hash string passed at the end of this call is the same one
    // createAllTables stores, and the open helper checks the stored value against these hashes on
    // later opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(18) {
      // Runs when the file has no schema yet, and also after dropAllTables during a destructive
      // rebuild. IF NOT EXISTS keeps each statement harmless when its table already exists. Column
      // types and NOT NULL flags here must agree with the expectations built in validateMigration.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Twenty-one columns keyed by id. Besides id, only friend_status, user_role and subscribe
        // are NOT NULL, matching the INTEGER columns marked true in the user check of
        // validateMigration. Writing a row with any other column null is allowed.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`id` TEXT NOT NULL, `portrait_uri` TEXT, `bigPortraitUri_uri` TEXT, `name` TEXT, `name_spelling` TEXT, `name_spelling_initial` TEXT, `alias` TEXT, `alias_spelling` TEXT, `alias_spelling_initial` TEXT, `region` TEXT, `phone_number` TEXT, `friend_status` INTEGER NOT NULL, `order_spelling` TEXT, `st_account` TEXT, `gender` TEXT, `user_role` INTEGER NOT NULL, `home_page` TEXT, `signature` TEXT, `illegal` TEXT, `subscribe` INTEGER NOT NULL, `userId` TEXT, PRIMARY KEY(`id`))");
        // updateAt is a nullable INTEGER, while times_tamp must always hold a value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `friend` (`id` TEXT NOT NULL, `message` TEXT, `updateAt` INTEGER, `times_tamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // group is an SQL keyword, so every statement here quotes the name in backticks. Without
        // the quotes the CREATE, DROP and DELETE statements would not parse.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `group` (`id` TEXT NOT NULL, `portrait_url` TEXT, `name` TEXT, `name_spelling` TEXT, `name_spelling_initial` TEXT, `order_spelling` TEXT, `member_count` INTEGER NOT NULL, `max_member_count` INTEGER NOT NULL, `owner_user_id` TEXT, `type` INTEGER NOT NULL, `bulletin` TEXT, `bulletin_time` INTEGER NOT NULL, `delete_at` INTEGER, `is_in_contact` INTEGER NOT NULL, `regular_clear_state` INTEGER NOT NULL, `is_mute_all` INTEGER NOT NULL, `certification_status` INTEGER NOT NULL, `member_protection` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Composite primary key. There is one row per (group_id, user_id) pair, so a user can
        // appear in many groups but only once in each.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `group_member` (`group_id` TEXT NOT NULL, `user_id` TEXT NOT NULL, `nickname` TEXT, `role` INTEGER NOT NULL, `nickname_spelling` TEXT, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `join_time` INTEGER NOT NULL, `group_display_name` TEXT, PRIMARY KEY(`group_id`, `user_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `black_list` (`id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `group_notice` (`id` TEXT NOT NULL, `status` INTEGER NOT NULL, `type` INTEGER NOT NULL, `createdAt` TEXT, `createdTime` TEXT, `requester_id` TEXT, `requester_nick_name` TEXT, `receiver_id` TEXT, `receiver_nick_name` TEXT, `group_id` TEXT, `group_nick_name` TEXT, PRIMARY KEY(`id`))");
        // The only table whose key SQLite assigns itself. AUTOINCREMENT stops ids of deleted rows
        // from being handed out again, so an id seen once always names the same exit record.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `group_exited` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `quitUserId` TEXT, `quitNickname` TEXT, `quitPortraitUri` TEXT, `quitReason` INTEGER NOT NULL, `quitTime` TEXT, `operatorId` TEXT, `operatorName` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `friend_description` (`id` TEXT NOT NULL, `displayName` TEXT, `region` TEXT, `phone` TEXT, `description` TEXT, `imageUri` TEXT, PRIMARY KEY(`id`))");
        // Keyed by the (groupId, memberId) pair, so each member has at most one description row
        // per group.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `group_member_info_des` (`groupId` TEXT NOT NULL, `memberId` TEXT NOT NULL, `groupNickname` TEXT, `region` TEXT, `phone` TEXT, `WeChat` TEXT, `Alipay` TEXT, `memberDesc` TEXT, PRIMARY KEY(`groupId`, `memberId`))");
        // Keyed by the phone number text itself. Inserting the same number again collides with the
        // existing row instead of adding a duplicate.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `phone_contact` (`phone_number` TEXT NOT NULL, `is_friend` INTEGER NOT NULL, `user_id` TEXT, `contact_name` TEXT, PRIMARY KEY(`phone_number`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `friendCircle` (`message_id` TEXT NOT NULL, `action_type` TEXT, `content` TEXT, `momentId` TEXT, `display_name` TEXT, `display_code` TEXT, `user_code` TEXT, `reply_display_name` TEXT, `reply_display_code` TEXT, `moment_type` TEXT, `moment_content` TEXT, `create_time` INTEGER, `del_comment` TEXT, `read_state` TEXT, `action_id` TEXT, `nick_name` TEXT, `replay_name` TEXT, PRIMARY KEY(`message_id`))");
        // One row per targer_id. The three status and type columns are NOT NULL, so every row
        // carries all of them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `conversationInfo` (`targer_id` TEXT NOT NULL, `top_statue` INTEGER NOT NULL, `mute_statue` INTEGER NOT NULL, `conversation_type` INTEGER NOT NULL, PRIMARY KEY(`targer_id`))");
        // Every column of the three cache tables is NOT NULL, so inserting a cache row with a null
        // name or portrait fails with a constraint error rather than storing a gap.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_cache` (`userCode` TEXT NOT NULL, `user_name` TEXT NOT NULL, `portrait_uri` TEXT NOT NULL, PRIMARY KEY(`userCode`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `group_cache` (`groupCode` TEXT NOT NULL, `group_name` TEXT NOT NULL, `portrait_uri` TEXT NOT NULL, PRIMARY KEY(`groupCode`))");
        // Keyed by a single id column rather than by the (group_id, user_code) pair, so the schema
        // itself does not stop two rows from describing the same member of the same group.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `group_member_cache` (`id` TEXT NOT NULL, `user_code` TEXT NOT NULL, `group_id` TEXT NOT NULL, `user_name` TEXT NOT NULL, `portrait_uri` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `topTable` (`targetId` TEXT NOT NULL, `top_statue` INTEGER NOT NULL, `update_state` INTEGER NOT NULL, `conversationType` INTEGER NOT NULL, PRIMARY KEY(`targetId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `freeze_user` (`id` TEXT NOT NULL, `updateAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Bookkeeping table that the open helper reads on every later open to check the schema
        // hash. It is not one of the seventeen tables that are tracked, dropped or cleared below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one row under that key, so running creation again
        // overwrites the stored hash instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '68444fc6cd77c808f9bc4612a0939847')");
      }

      // Used when the open helper discards the schema instead of migrating it. All seventeen
      // entity tables go, and every row is lost. room_master_table is left in place, and the
      // INSERT OR REPLACE in createAllTables then overwrites its row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `user`");
        _db.execSQL("DROP TABLE IF EXISTS `friend`");
        _db.execSQL("DROP TABLE IF EXISTS `group`");
        _db.execSQL("DROP TABLE IF EXISTS `group_member`");
        _db.execSQL("DROP TABLE IF EXISTS `black_list`");
        _db.execSQL("DROP TABLE IF EXISTS `group_notice`");
        _db.execSQL("DROP TABLE IF EXISTS `group_exited`");
        _db.execSQL("DROP TABLE IF EXISTS `friend_description`");
        _db.execSQL("DROP TABLE IF EXISTS `group_member_info_des`");
        _db.execSQL("DROP TABLE IF EXISTS `phone_contact`");
        _db.execSQL("DROP TABLE IF EXISTS `friendCircle`");
        _db.execSQL("DROP TABLE IF EXISTS `conversationInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `user_cache`");
        _db.execSQL("DROP TABLE IF EXISTS `group_cache`");
        _db.execSQL("DROP TABLE IF EXISTS `group_member_cache`");
        _db.execSQL("DROP TABLE IF EXISTS `topTable`");
        _db.execSQL("DROP TABLE IF EXISTS `freeze_user`");
      }

      // Runs right after the tables are first created. Each callback registered on the builder is
      // notified in list order. The null guard covers a database built with no callbacks.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // mDatabase is set before the invalidation tracker is prepared, so the tracker, and any
      // callback that reaches the database through this object, sees the open connection.
      // Callbacks run last, once the tracker is ready.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Before any migration step runs, FTS sync triggers are dropped so that migration SQL can
      // change tables without those triggers firing. This schema declares no FTS table.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing needs restoring after a migration, because no FTS tables or views are declared
      // here.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Runs after migrations finish. For each table in turn, the expected TableInfo is built, the
      // live table is read with TableInfo.read, and the two are compared. The first mismatch
      // throws IllegalStateException with both descriptions, which aborts the open, so later
      // tables go unchecked and the message names only the first bad table.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column receives its name, declared type, not-null flag and primary-key position,
        // which is 0 for a column outside the key. The map is presized to the column count, which
        // is 21 for user.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(21);
        _columnsUser.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsUser.put("portrait_uri", new TableInfo.Column("portrait_uri", "TEXT", false, 0));
        _columnsUser.put("bigPortraitUri_uri", new TableInfo.Column("bigPortraitUri_uri", "TEXT", false, 0));
        _columnsUser.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsUser.put("name_spelling", new TableInfo.Column("name_spelling", "TEXT", false, 0));
        _columnsUser.put("name_spelling_initial", new TableInfo.Column("name_spelling_initial", "TEXT", false, 0));
        _columnsUser.put("alias", new TableInfo.Column("alias", "TEXT", false, 0));
        _columnsUser.put("alias_spelling", new TableInfo.Column("alias_spelling", "TEXT", false, 0));
        _columnsUser.put("alias_spelling_initial", new TableInfo.Column("alias_spelling_initial", "TEXT", false, 0));
        _columnsUser.put("region", new TableInfo.Column("region", "TEXT", false, 0));
        _columnsUser.put("phone_number", new TableInfo.Column("phone_number", "TEXT", false, 0));
        _columnsUser.put("friend_status", new TableInfo.Column("friend_status", "INTEGER", true, 0));
        _columnsUser.put("order_spelling", new TableInfo.Column("order_spelling", "TEXT", false, 0));
        _columnsUser.put("st_account", new TableInfo.Column("st_account", "TEXT", false, 0));
        _columnsUser.put("gender", new TableInfo.Column("gender", "TEXT", false, 0));
        _columnsUser.put("user_role", new TableInfo.Column("user_role", "INTEGER", true, 0));
        _columnsUser.put("home_page", new TableInfo.Column("home_page", "TEXT", false, 0));
        _columnsUser.put("signature", new TableInfo.Column("signature", "TEXT", false, 0));
        _columnsUser.put("illegal", new TableInfo.Column("illegal", "TEXT", false, 0));
        _columnsUser.put("subscribe", new TableInfo.Column("subscribe", "INTEGER", true, 0));
        _columnsUser.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
        // The empty sets record that user declares no foreign keys and no indices. Both sets take
        // part in the equality check below, together with the columns.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        // TableInfo.read inspects the table in the open database. If a migration forgot to create
        // user, the result has no columns and the comparison fails.
        final TableInfo _existingUser = TableInfo.read(_db, "user");
        // Throwing here stops the open. A migration that leaves a column's type, nullability or
        // key position different therefore fails at startup instead of as a later query error.
        if (! _infoUser.equals(_existingUser)) {
          throw new IllegalStateException("Migration didn't properly handle user(com.norribex.im.db.model.UserInfo).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // updateAt is expected nullable and times_tamp not-null. A migration that adds times_tamp
        // must declare it NOT NULL, and SQLite then requires a default value for rows that already
        // exist.
        final HashMap<String, TableInfo.Column> _columnsFriend = new HashMap<String, TableInfo.Column>(4);
        _columnsFriend.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsFriend.put("message", new TableInfo.Column("message", "TEXT", false, 0));
        _columnsFriend.put("updateAt", new TableInfo.Column("updateAt", "INTEGER", false, 0));
        _columnsFriend.put("times_tamp", new TableInfo.Column("times_tamp", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFriend = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFriend = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFriend = new TableInfo("friend", _columnsFriend, _foreignKeysFriend, _indicesFriend);
        final TableInfo _existingFriend = TableInfo.read(_db, "friend");
        if (! _infoFriend.equals(_existingFriend)) {
          throw new IllegalStateException("Migration didn't properly handle friend(com.norribex.im.db.model.FriendInfo).\n"
                  + " Expected:\n" + _infoFriend + "\n"
                  + " Found:\n" + _existingFriend);
        }
        // Eighteen columns. bulletin_time is expected NOT NULL while delete_at may be null, and a
        // migration that reverses either flag fails here.
        final HashMap<String, TableInfo.Column> _columnsGroup = new HashMap<String, TableInfo.Column>(18);
        _columnsGroup.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsGroup.put("portrait_url", new TableInfo.Column("portrait_url", "TEXT", false, 0));
        _columnsGroup.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsGroup.put("name_spelling", new TableInfo.Column("name_spelling", "TEXT", false, 0));
        _columnsGroup.put("name_spelling_initial", new TableInfo.Column("name_spelling_initial", "TEXT", false, 0));
        _columnsGroup.put("order_spelling", new TableInfo.Column("order_spelling", "TEXT", false, 0));
        _columnsGroup.put("member_count", new TableInfo.Column("member_count", "INTEGER", true, 0));
        _columnsGroup.put("max_member_count", new TableInfo.Column("max_member_count", "INTEGER", true, 0));
        _columnsGroup.put("owner_user_id", new TableInfo.Column("owner_user_id", "TEXT", false, 0));
        _columnsGroup.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsGroup.put("bulletin", new TableInfo.Column("bulletin", "TEXT", false, 0));
        _columnsGroup.put("bulletin_time", new TableInfo.Column("bulletin_time", "INTEGER", true, 0));
        _columnsGroup.put("delete_at", new TableInfo.Column("delete_at", "INTEGER", false, 0));
        _columnsGroup.put("is_in_contact", new TableInfo.Column("is_in_contact", "INTEGER", true, 0));
        _columnsGroup.put("regular_clear_state", new TableInfo.Column("regular_clear_state", "INTEGER", true, 0));
        _columnsGroup.put("is_mute_all", new TableInfo.Column("is_mute_all", "INTEGER", true, 0));
        _columnsGroup.put("certification_status", new TableInfo.Column("certification_status", "INTEGER", true, 0));
        _columnsGroup.put("member_protection", new TableInfo.Column("member_protection", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroup = new TableInfo("group", _columnsGroup, _foreignKeysGroup, _indicesGroup);
        final TableInfo _existingGroup = TableInfo.read(_db, "group");
        if (! _infoGroup.equals(_existingGroup)) {
          throw new IllegalStateException("Migration didn't properly handle group(com.norribex.im.db.model.GroupEntity).\n"
                  + " Expected:\n" + _infoGroup + "\n"
                  + " Found:\n" + _existingGroup);
        }
        // Key positions 1 and 2 record the order of the composite key. A live table keyed
        // (user_id, group_id) reports the positions swapped and fails the check, even though the
        // columns themselves match.
        final HashMap<String, TableInfo.Column> _columnsGroupMember = new HashMap<String, TableInfo.Column>(9);
        _columnsGroupMember.put("group_id", new TableInfo.Column("group_id", "TEXT", true, 1));
        _columnsGroupMember.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 2));
        _columnsGroupMember.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0));
        _columnsGroupMember.put("role", new TableInfo.Column("role", "INTEGER", true, 0));
        _columnsGroupMember.put("nickname_spelling", new TableInfo.Column("nickname_spelling", "TEXT", false, 0));
        _columnsGroupMember.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0));
        _columnsGroupMember.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0));
        _columnsGroupMember.put("join_time", new TableInfo.Column("join_time", "INTEGER", true, 0));
        _columnsGroupMember.put("group_display_name", new TableInfo.Column("group_display_name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupMember = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupMember = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupMember = new TableInfo("group_member", _columnsGroupMember, _foreignKeysGroupMember, _indicesGroupMember);
        final TableInfo _existingGroupMember = TableInfo.read(_db, "group_member");
        if (! _infoGroupMember.equals(_existingGroupMember)) {
          throw new IllegalStateException("Migration didn't properly handle group_member(com.norribex.im.db.model.GroupMemberInfoEntity).\n"
                  + " Expected:\n" + _infoGroupMember + "\n"
                  + " Found:\n" + _existingGroupMember);
        }
        // A one-column table. Only the text key id is expected, so any extra column a migration
        // added would also break equality.
        final HashMap<String, TableInfo.Column> _columnsBlackList = new HashMap<String, TableInfo.Column>(1);
        _columnsBlackList.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBlackList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBlackList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBlackList = new TableInfo("black_list", _columnsBlackList, _foreignKeysBlackList, _indicesBlackList);
        final TableInfo _existingBlackList = TableInfo.read(_db, "black_list");
        if (! _infoBlackList.equals(_existingBlackList)) {
          throw new IllegalStateException("Migration didn't properly handle black_list(com.norribex.im.db.model.BlackListEntity).\n"
                  + " Expected:\n" + _infoBlackList + "\n"
                  + " Found:\n" + _existingBlackList);
        }
        // createdAt and createdTime are expected as TEXT, not INTEGER. Storing them as numbers
        // through a migration would change the declared type and fail the check.
        final HashMap<String, TableInfo.Column> _columnsGroupNotice = new HashMap<String, TableInfo.Column>(11);
        _columnsGroupNotice.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsGroupNotice.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsGroupNotice.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsGroupNotice.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0));
        _columnsGroupNotice.put("createdTime", new TableInfo.Column("createdTime", "TEXT", false, 0));
        _columnsGroupNotice.put("requester_id", new TableInfo.Column("requester_id", "TEXT", false, 0));
        _columnsGroupNotice.put("requester_nick_name", new TableInfo.Column("requester_nick_name", "TEXT", false, 0));
        _columnsGroupNotice.put("receiver_id", new TableInfo.Column("receiver_id", "TEXT", false, 0));
        _columnsGroupNotice.put("receiver_nick_name", new TableInfo.Column("receiver_nick_name", "TEXT", false, 0));
        _columnsGroupNotice.put("group_id", new TableInfo.Column("group_id", "TEXT", false, 0));
        _columnsGroupNotice.put("group_nick_name", new TableInfo.Column("group_nick_name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupNotice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupNotice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupNotice = new TableInfo("group_notice", _columnsGroupNotice, _foreignKeysGroupNotice, _indicesGroupNotice);
        final TableInfo _existingGroupNotice = TableInfo.read(_db, "group_notice");
        if (! _infoGroupNotice.equals(_existingGroupNotice)) {
          throw new IllegalStateException("Migration didn't properly handle group_notice(com.norribex.im.db.model.GroupNoticeInfo).\n"
                  + " Expected:\n" + _infoGroupNotice + "\n"
                  + " Found:\n" + _existingGroupNotice);
        }
        // id is expected as an INTEGER that is not null and sits at key position 1, matching
        // INTEGER PRIMARY KEY. The AUTOINCREMENT keyword is not one of the compared attributes.
        final HashMap<String, TableInfo.Column> _columnsGroupExited = new HashMap<String, TableInfo.Column>(8);
        _columnsGroupExited.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsGroupExited.put("quitUserId", new TableInfo.Column("quitUserId", "TEXT", false, 0));
        _columnsGroupExited.put("quitNickname", new TableInfo.Column("quitNickname", "TEXT", false, 0));
        _columnsGroupExited.put("quitPortraitUri", new TableInfo.Column("quitPortraitUri", "TEXT", false, 0));
        _columnsGroupExited.put("quitReason", new TableInfo.Column("quitReason", "INTEGER", true, 0));
        _columnsGroupExited.put("quitTime", new TableInfo.Column("quitTime", "TEXT", false, 0));
        _columnsGroupExited.put("operatorId", new TableInfo.Column("operatorId", "TEXT", false, 0));
        _columnsGroupExited.put("operatorName", new TableInfo.Column("operatorName", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupExited = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupExited = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupExited = new TableInfo("group_exited", _columnsGroupExited, _foreignKeysGroupExited, _indicesGroupExited);
        final TableInfo _existingGroupExited = TableInfo.read(_db, "group_exited");
        if (! _infoGroupExited.equals(_existingGroupExited)) {
          throw new IllegalStateException("Migration didn't properly handle group_exited(com.norribex.im.db.model.GroupExitedMemberInfo).\n"
                  + " Expected:\n" + _infoGroupExited + "\n"
                  + " Found:\n" + _existingGroupExited);
        }
        // Six columns with only the id key not-null. The other five descriptive fields may each be
        // null.
        final HashMap<String, TableInfo.Column> _columnsFriendDescription = new HashMap<String, TableInfo.Column>(6);
        _columnsFriendDescription.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsFriendDescription.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0));
        _columnsFriendDescription.put("region", new TableInfo.Column("region", "TEXT", false, 0));
        _columnsFriendDescription.put("phone", new TableInfo.Column("phone", "TEXT", false, 0));
        _columnsFriendDescription.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsFriendDescription.put("imageUri", new TableInfo.Column("imageUri", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFriendDescription = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFriendDescription = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFriendDescription = new TableInfo("friend_description", _columnsFriendDescription, _foreignKeysFriendDescription, _indicesFriendDescription);
        final TableInfo _existingFriendDescription = TableInfo.read(_db, "friend_description");
        if (! _infoFriendDescription.equals(_existingFriendDescription)) {
          throw new IllegalStateException("Migration didn't properly handle friend_description(com.norribex.im.db.model.FriendDescription).\n"
                  + " Expected:\n" + _infoFriendDescription + "\n"
                  + " Found:\n" + _existingFriendDescription);
        }
        // As with group_member, positions 1 and 2 fix the key order to groupId first and memberId
        // second.
        final HashMap<String, TableInfo.Column> _columnsGroupMemberInfoDes = new HashMap<String, TableInfo.Column>(8);
        _columnsGroupMemberInfoDes.put("groupId", new TableInfo.Column("groupId", "TEXT", true, 1));
        _columnsGroupMemberInfoDes.put("memberId", new TableInfo.Column("memberId", "TEXT", true, 2));
        _columnsGroupMemberInfoDes.put("groupNickname", new TableInfo.Column("groupNickname", "TEXT", false, 0));
        _columnsGroupMemberInfoDes.put("region", new TableInfo.Column("region", "TEXT", false, 0));
        _columnsGroupMemberInfoDes.put("phone", new TableInfo.Column("phone", "TEXT", false, 0));
        _columnsGroupMemberInfoDes.put("WeChat", new TableInfo.Column("WeChat", "TEXT", false, 0));
        _columnsGroupMemberInfoDes.put("Alipay", new TableInfo.Column("Alipay", "TEXT", false, 0));
        _columnsGroupMemberInfoDes.put("memberDesc", new TableInfo.Column("memberDesc", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupMemberInfoDes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupMemberInfoDes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupMemberInfoDes = new TableInfo("group_member_info_des", _columnsGroupMemberInfoDes, _foreignKeysGroupMemberInfoDes, _indicesGroupMemberInfoDes);
        final TableInfo _existingGroupMemberInfoDes = TableInfo.read(_db, "group_member_info_des");
        if (! _infoGroupMemberInfoDes.equals(_existingGroupMemberInfoDes)) {
          throw new IllegalStateException("Migration didn't properly handle group_member_info_des(com.norribex.im.db.model.GroupMemberInfoDes).\n"
                  + " Expected:\n" + _infoGroupMemberInfoDes + "\n"
                  + " Found:\n" + _existingGroupMemberInfoDes);
        }
        // phone_number is both the only key and a TEXT column, so the check requires text affinity
        // for it as well.
        final HashMap<String, TableInfo.Column> _columnsPhoneContact = new HashMap<String, TableInfo.Column>(4);
        _columnsPhoneContact.put("phone_number", new TableInfo.Column("phone_number", "TEXT", true, 1));
        _columnsPhoneContact.put("is_friend", new TableInfo.Column("is_friend", "INTEGER", true, 0));
        _columnsPhoneContact.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
        _columnsPhoneContact.put("contact_name", new TableInfo.Column("contact_name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPhoneContact = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPhoneContact = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPhoneContact = new TableInfo("phone_contact", _columnsPhoneContact, _foreignKeysPhoneContact, _indicesPhoneContact);
        final TableInfo _existingPhoneContact = TableInfo.read(_db, "phone_contact");
        if (! _infoPhoneContact.equals(_existingPhoneContact)) {
          throw new IllegalStateException("Migration didn't properly handle phone_contact(com.norribex.im.db.model.PhoneContactInfoEntity).\n"
                  + " Expected:\n" + _infoPhoneContact + "\n"
                  + " Found:\n" + _existingPhoneContact);
        }
        // Seventeen columns, of which only message_id is not-null. create_time is the one INTEGER
        // column and may also be null.
        final HashMap<String, TableInfo.Column> _columnsFriendCircle = new HashMap<String, TableInfo.Column>(17);
        _columnsFriendCircle.put("message_id", new TableInfo.Column("message_id", "TEXT", true, 1));
        _columnsFriendCircle.put("action_type", new TableInfo.Column("action_type", "TEXT", false, 0));
        _columnsFriendCircle.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsFriendCircle.put("momentId", new TableInfo.Column("momentId", "TEXT", false, 0));
        _columnsFriendCircle.put("display_name", new TableInfo.Column("display_name", "TEXT", false, 0));
        _columnsFriendCircle.put("display_code", new TableInfo.Column("display_code", "TEXT", false, 0));
        _columnsFriendCircle.put("user_code", new TableInfo.Column("user_code", "TEXT", false, 0));
        _columnsFriendCircle.put("reply_display_name", new TableInfo.Column("reply_display_name", "TEXT", false, 0));
        _columnsFriendCircle.put("reply_display_code", new TableInfo.Column("reply_display_code", "TEXT", false, 0));
        _columnsFriendCircle.put("moment_type", new TableInfo.Column("moment_type", "TEXT", false, 0));
        _columnsFriendCircle.put("moment_content", new TableInfo.Column("moment_content", "TEXT", false, 0));
        _columnsFriendCircle.put("create_time", new TableInfo.Column("create_time", "INTEGER", false, 0));
        _columnsFriendCircle.put("del_comment", new TableInfo.Column("del_comment", "TEXT", false, 0));
        _columnsFriendCircle.put("read_state", new TableInfo.Column("read_state", "TEXT", false, 0));
        _columnsFriendCircle.put("action_id", new TableInfo.Column("action_id", "TEXT", false, 0));
        _columnsFriendCircle.put("nick_name", new TableInfo.Column("nick_name", "TEXT", false, 0));
        _columnsFriendCircle.put("replay_name", new TableInfo.Column("replay_name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFriendCircle = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFriendCircle = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFriendCircle = new TableInfo("friendCircle", _columnsFriendCircle, _foreignKeysFriendCircle, _indicesFriendCircle);
        final TableInfo _existingFriendCircle = TableInfo.read(_db, "friendCircle");
        if (! _infoFriendCircle.equals(_existingFriendCircle)) {
          throw new IllegalStateException("Migration didn't properly handle friendCircle(com.norribex.im.db.model.FriendCircleInfo).\n"
                  + " Expected:\n" + _infoFriendCircle + "\n"
                  + " Found:\n" + _existingFriendCircle);
        }
        // The entity class named in the error message lives in a different package from the other
        // entities, which helps locate it when this check fails.
        final HashMap<String, TableInfo.Column> _columnsConversationInfo = new HashMap<String, TableInfo.Column>(4);
        _columnsConversationInfo.put("targer_id", new TableInfo.Column("targer_id", "TEXT", true, 1));
        _columnsConversationInfo.put("top_statue", new TableInfo.Column("top_statue", "INTEGER", true, 0));
        _columnsConversationInfo.put("mute_statue", new TableInfo.Column("mute_statue", "INTEGER", true, 0));
        _columnsConversationInfo.put("conversation_type", new TableInfo.Column("conversation_type", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConversationInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConversationInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConversationInfo = new TableInfo("conversationInfo", _columnsConversationInfo, _foreignKeysConversationInfo, _indicesConversationInfo);
        final TableInfo _existingConversationInfo = TableInfo.read(_db, "conversationInfo");
        if (! _infoConversationInfo.equals(_existingConversationInfo)) {
          throw new IllegalStateException("Migration didn't properly handle conversationInfo(com.norribex.im.model.ChatListEntity).\n"
                  + " Expected:\n" + _infoConversationInfo + "\n"
                  + " Found:\n" + _existingConversationInfo);
        }
        // All three columns are expected not-null, matching the table creation. A migration that
        // created user_name as nullable would be rejected here.
        final HashMap<String, TableInfo.Column> _columnsUserCache = new HashMap<String, TableInfo.Column>(3);
        _columnsUserCache.put("userCode", new TableInfo.Column("userCode", "TEXT", true, 1));
        _columnsUserCache.put("user_name", new TableInfo.Column("user_name", "TEXT", true, 0));
        _columnsUserCache.put("portrait_uri", new TableInfo.Column("portrait_uri", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserCache = new TableInfo("user_cache", _columnsUserCache, _foreignKeysUserCache, _indicesUserCache);
        final TableInfo _existingUserCache = TableInfo.read(_db, "user_cache");
        if (! _infoUserCache.equals(_existingUserCache)) {
          throw new IllegalStateException("Migration didn't properly handle user_cache(com.norribex.im.rebuildkit.UserCache).\n"
                  + " Expected:\n" + _infoUserCache + "\n"
                  + " Found:\n" + _existingUserCache);
        }
        // Same shape as user_cache: a text key plus two not-null text columns.
        final HashMap<String, TableInfo.Column> _columnsGroupCache = new HashMap<String, TableInfo.Column>(3);
        _columnsGroupCache.put("groupCode", new TableInfo.Column("groupCode", "TEXT", true, 1));
        _columnsGroupCache.put("group_name", new TableInfo.Column("group_name", "TEXT", true, 0));
        _columnsGroupCache.put("portrait_uri", new TableInfo.Column("portrait_uri", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupCache = new TableInfo("group_cache", _columnsGroupCache, _foreignKeysGroupCache, _indicesGroupCache);
        final TableInfo _existingGroupCache = TableInfo.read(_db, "group_cache");
        if (! _infoGroupCache.equals(_existingGroupCache)) {
          throw new IllegalStateException("Migration didn't properly handle group_cache(com.norribex.im.rebuildkit.GroupCache).\n"
                  + " Expected:\n" + _infoGroupCache + "\n"
                  + " Found:\n" + _existingGroupCache);
        }
        // Five columns, all not-null. The single id key means the check does not look for a
        // composite key on user_code and group_id.
        final HashMap<String, TableInfo.Column> _columnsGroupMemberCache = new HashMap<String, TableInfo.Column>(5);
        _columnsGroupMemberCache.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsGroupMemberCache.put("user_code", new TableInfo.Column("user_code", "TEXT", true, 0));
        _columnsGroupMemberCache.put("group_id", new TableInfo.Column("group_id", "TEXT", true, 0));
        _columnsGroupMemberCache.put("user_name", new TableInfo.Column("user_name", "TEXT", true, 0));
        _columnsGroupMemberCache.put("portrait_uri", new TableInfo.Column("portrait_uri", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupMemberCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupMemberCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupMemberCache = new TableInfo("group_member_cache", _columnsGroupMemberCache, _foreignKeysGroupMemberCache, _indicesGroupMemberCache);
        final TableInfo _existingGroupMemberCache = TableInfo.read(_db, "group_member_cache");
        if (! _infoGroupMemberCache.equals(_existingGroupMemberCache)) {
          throw new IllegalStateException("Migration didn't properly handle group_member_cache(com.norribex.im.rebuildkit.GroupMemberCache).\n"
                  + " Expected:\n" + _infoGroupMemberCache + "\n"
                  + " Found:\n" + _existingGroupMemberCache);
        }
        // Keyed by targetId. All three INTEGER columns are not-null, so a migration must give them
        // defaults for existing rows.
        final HashMap<String, TableInfo.Column> _columnsTopTable = new HashMap<String, TableInfo.Column>(4);
        _columnsTopTable.put("targetId", new TableInfo.Column("targetId", "TEXT", true, 1));
        _columnsTopTable.put("top_statue", new TableInfo.Column("top_statue", "INTEGER", true, 0));
        _columnsTopTable.put("update_state", new TableInfo.Column("update_state", "INTEGER", true, 0));
        _columnsTopTable.put("conversationType", new TableInfo.Column("conversationType", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTopTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTopTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTopTable = new TableInfo("topTable", _columnsTopTable, _foreignKeysTopTable, _indicesTopTable);
        final TableInfo _existingTopTable = TableInfo.read(_db, "topTable");
        if (! _infoTopTable.equals(_existingTopTable)) {
          throw new IllegalStateException("Migration didn't properly handle topTable(com.norribex.im.rebuildkit.TopEntity).\n"
                  + " Expected:\n" + _infoTopTable + "\n"
                  + " Found:\n" + _existingTopTable);
        }
        // Unlike friend.updateAt, updateAt here is expected NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsFreezeUser = new HashMap<String, TableInfo.Column>(2);
        _columnsFreezeUser.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsFreezeUser.put("updateAt", new TableInfo.Column("updateAt", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFreezeUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFreezeUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFreezeUser = new TableInfo("freeze_user", _columnsFreezeUser, _foreignKeysFreezeUser, _indicesFreezeUser);
        final TableInfo _existingFreezeUser = TableInfo.read(_db, "freeze_user");
        if (! _infoFreezeUser.equals(_existingFreezeUser)) {
          throw new IllegalStateException("Migration didn't properly handle freeze_user(com.norribex.im.db.model.FreezeUser).\n"
                  + " Expected:\n" + _infoFreezeUser + "\n"
                  + " Found:\n" + _existingFreezeUser);
        }
      }
    }, "68444fc6cd77c808f9bc4612a0939847", "80e4e088a647bff94060525c19448866");
    // The helper factory from the builder configuration produces the real helper. The name selects
    // the database file, and a null name gives an in-memory database. The callback built above
    // handles creation, migration and validation when a connection is first opened.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Both maps are empty because the schema has no FTS shadow tables and no views. The listed names
  // are the only tables observers can watch, and writes to a table left out of the list would
  // never reach observers.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user","friend","group","group_member","black_list","group_notice","group_exited","friend_description","group_member_info_des","phone_contact","friendCircle","conversationInfo","user_cache","group_cache","group_member_cache","topTable","freeze_user");
  }

  // Removes every row but keeps the schema and the room_master_table row. assertNotMainThread
  // throws when this is called on the main thread, unless the builder allowed main-thread queries.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // The transaction goes through RoomDatabase methods rather than _db directly, so ending it
    // also lets the invalidation tracker notice the deletions.
    try {
      super.beginTransaction();
      // All seventeen deletes commit together. If any one throws, setTransactionSuccessful is
      // skipped, and endTransaction in the finally block rolls back every deletion.
      _db.execSQL("DELETE FROM `user`");
      _db.execSQL("DELETE FROM `friend`");
      _db.execSQL("DELETE FROM `group`");
      _db.execSQL("DELETE FROM `group_member`");
      _db.execSQL("DELETE FROM `black_list`");
      _db.execSQL("DELETE FROM `group_notice`");
      _db.execSQL("DELETE FROM `group_exited`");
      _db.execSQL("DELETE FROM `friend_description`");
      _db.execSQL("DELETE FROM `group_member_info_des`");
      _db.execSQL("DELETE FROM `phone_contact`");
      _db.execSQL("DELETE FROM `friendCircle`");
      _db.execSQL("DELETE FROM `conversationInfo`");
      _db.execSQL("DELETE FROM `user_cache`");
      _db.execSQL("DELETE FROM `group_cache`");
      _db.execSQL("DELETE FROM `group_member_cache`");
      _db.execSQL("DELETE FROM `topTable`");
      _db.execSQL("DELETE FROM `freeze_user`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs even after a failed delete. A full WAL checkpoint first copies logged pages back
      // into the main file, so the VACUUM that follows compacts the file as a whole.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller already held an outer transaction,
      // the inner endTransaction leaves inTransaction true, so compaction is skipped and only the
      // deletes take effect.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked lazy creation. Once the DAO is built, the unlocked read returns it at once.
  // Inside the lock the null check repeats, so two threads racing past the first check still
  // construct only one instance. Every DAO getter locks on this same database object.
  @Override
  public UserDao getUserDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          // The DAO is handed this database, so its queries use the connection opened by
          // createOpenHelper and report to the tracker from createInvalidationTracker.
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  @Override
  public FriendDao getFriendDao() {
    if (_friendDao != null) {
      return _friendDao;
    } else {
      synchronized(this) {
        if(_friendDao == null) {
          _friendDao = new FriendDao_Impl(this);
        }
        return _friendDao;
      }
    }
  }

  @Override
  public GroupDao getGroupDao() {
    if (_groupDao != null) {
      return _groupDao;
    } else {
      synchronized(this) {
        if(_groupDao == null) {
          _groupDao = new GroupDao_Impl(this);
        }
        return _groupDao;
      }
    }
  }

  @Override
  public GroupMemberDao getGroupMemberDao() {
    if (_groupMemberDao != null) {
      return _groupMemberDao;
    } else {
      synchronized(this) {
        if(_groupMemberDao == null) {
          _groupMemberDao = new GroupMemberDao_Impl(this);
        }
        return _groupMemberDao;
      }
    }
  }

  @Override
  public FriendCircleDao getFriendCircleDao() {
    if (_friendCircleDao != null) {
      return _friendCircleDao;
    } else {
      synchronized(this) {
        if(_friendCircleDao == null) {
          _friendCircleDao = new FriendCircleDao_Impl(this);
        }
        return _friendCircleDao;
      }
    }
  }

  @Override
  public ConversationDao getConversationDao() {
    if (_conversationDao != null) {
      return _conversationDao;
    } else {
      synchronized(this) {
        if(_conversationDao == null) {
          _conversationDao = new ConversationDao_Impl(this);
        }
        return _conversationDao;
      }
    }
  }

  @Override
  public CacheDao getCacheDao() {
    if (_cacheDao != null) {
      return _cacheDao;
    } else {
      synchronized(this) {
        if(_cacheDao == null) {
          _cacheDao = new CacheDao_Impl(this);
        }
        return _cacheDao;
      }
    }
  }

  // The name must match the abstract method declared by the superclass. Renaming it here alone
  // would make @Override fail to compile.
  @Override
  public TopDao getTopDap() {
    if (_topDao != null) {
      return _topDao;
    } else {
      synchronized(this) {
        if(_topDao == null) {
          _topDao = new TopDao_Impl(this);
        }
        return _topDao;
      }
    }
  }

  // Last of the nine lazily built DAOs. The same lock on this object serializes its first creation
  // with that of all the other DAOs.
  @Override
  public FreezeUserDao getFreezeUserDao() {
    if (_freezeUserDao != null) {
      return _freezeUserDao;
    } else {
      synchronized(this) {
        if(_freezeUserDao == null) {
          _freezeUserDao = new FreezeUserDao_Impl(this);
        }
        return _freezeUserDao;
      }
    }
  }
}
