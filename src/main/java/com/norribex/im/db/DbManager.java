package com.norribex.im.db;

import android.content.Context;

import androidx.room.Room;

import com.norribex.im.db.dao.ConversationDao;
import com.norribex.im.db.dao.FreezeUserDao;
import com.norribex.im.db.dao.FriendCircleDao;
import com.norribex.im.db.dao.FriendDao;
import com.norribex.im.db.dao.GroupDao;
import com.norribex.im.db.dao.GroupMemberDao;
import com.norribex.im.db.dao.UserDao;
import com.norribex.im.rebuildkit.CacheDao;
import com.norribex.im.rebuildkit.TopDao;

/**
 * Opens the app's one Room database (SealTalkDatabase) on first use and hands out its DAOs. DAO
 * calls block, so they belong on a worker thread (see ThreadManager).
 */
public class DbManager {
    private static final String DB_NAME = "seal_talk.db";
    private static volatile DbManager instance;

    private final SealTalkDatabase database;

    private DbManager(Context context) {
        // The schema has no migrations: a file of another version is dropped and rebuilt, which
        // only loses local copies of server data.
        database = Room.databaseBuilder(context.getApplicationContext(), SealTalkDatabase.class, DB_NAME)
                .fallbackToDestructiveMigration()
                .build();
    }

    /**
     * The context is used only by the first call; later calls may pass null.
     */
    public static DbManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager(context);
                }
            }
        }
        return instance;
    }

    public UserDao getUserDao() {
        return database.getUserDao();
    }

    public FriendDao getFriendDao() {
        return database.getFriendDao();
    }

    public GroupDao getGroupDao() {
        return database.getGroupDao();
    }

    public GroupMemberDao getGroupMemberDao() {
        return database.getGroupMemberDao();
    }

    public FriendCircleDao getFriendCircleDao() {
        return database.getFriendCircleDao();
    }

    public TopDao getTopDao() {
        return database.getTopDap();
    }

    public FreezeUserDao getFreezeUserDao() {
        return database.getFreezeUserDao();
    }

    public ConversationDao getConversationDao() {
        return database.getConversationDao();
    }

    public CacheDao getCacheDao() {
        return database.getCacheDao();
    }
}
