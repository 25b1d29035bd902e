/*
 * Declares the app's Room database: seventeen entity classes map to tables, and each abstract
 * getter hands out a DAO whose implementation Room supplies. Columns of type Date and
 * ArrayList<String> are stored through the converters in TypeConverters, and callers reach the
 * tables only through the DAOs returned here.
 */
package com.norribex.im.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.norribex.im.db.dao.ConversationDao;
import com.norribex.im.db.dao.FreezeUserDao;
import com.norribex.im.db.dao.FriendCircleDao;
import com.norribex.im.db.dao.FriendDao;
import com.norribex.im.db.dao.GroupDao;
import com.norribex.im.db.dao.GroupMemberDao;
import com.norribex.im.db.dao.UserDao;
import com.norribex.im.db.model.BlackListEntity;
import com.norribex.im.db.model.FreezeUser;
import com.norribex.im.db.model.FriendCircleInfo;
import com.norribex.im.db.model.FriendDescription;
import com.norribex.im.db.model.FriendInfo;
import com.norribex.im.db.model.GroupEntity;
import com.norribex.im.db.model.GroupExitedMemberInfo;
import com.norribex.im.db.model.GroupMemberInfoDes;
import com.norribex.im.db.model.GroupMemberInfoEntity;
import com.norribex.im.db.model.GroupNoticeInfo;
import com.norribex.im.db.model.PhoneContactInfoEntity;
import com.norribex.im.db.model.UserInfo;
import com.norribex.im.model.ChatListEntity;
import com.norribex.im.rebuildkit.CacheDao;
import com.norribex.im.rebuildkit.GroupCache;
import com.norribex.im.rebuildkit.GroupMemberCache;
import com.norribex.im.rebuildkit.TopDao;
import com.norribex.im.rebuildkit.TopEntity;
import com.norribex.im.rebuildkit.UserCache;

/**
 * Any change to an entity's columns needs this version raised, together with a migration or a
 * destructive fallback on the database builder; otherwise Room refuses to open a file made with
 * the older schema. With exportSchema false, no schema JSON is written to track those changes.
 */
@Database(entities = {
    UserInfo.class,
    FriendInfo.class,
    GroupEntity.class,
    GroupMemberInfoEntity.class,
    BlackListEntity.class,
    GroupNoticeInfo.class,
    GroupExitedMemberInfo.class,
    FriendDescription.class,
    GroupMemberInfoDes.class,
    PhoneContactInfoEntity.class,
    FriendCircleInfo.class,
    ChatListEntity.class,
    UserCache.class,
    GroupCache.class,
    GroupMemberCache.class,
        TopEntity.class,
        FreezeUser.class},
        exportSchema = false, version = 18)
@androidx.room.TypeConverters({com.norribex.im.db.TypeConverters.class})
public abstract class SealTalkDatabase extends RoomDatabase {
    //用于对用户表和群组的增删改查操作
    public abstract UserDao getUserDao();

    public abstract FriendDao getFriendDao();

    public abstract GroupDao getGroupDao();

    public abstract GroupMemberDao getGroupMemberDao();

    // Serves the friendCircle table, whose read queries join it with the user table.
    public abstract FriendCircleDao getFriendCircleDao();

    public abstract TopDao getTopDap();

    public abstract FreezeUserDao getFreezeUserDao();

    // Reads and writes ChatListEntity rows of the conversationInfo table.
    public abstract ConversationDao getConversationDao();

    public abstract CacheDao getCacheDao();
}
