/*
 * Declares Room access to the friendCircle table: an insert that overwrites conflicting rows, bulk
 * updates for read state and comment deletion, a delete of everything, and three LiveData reads.
 * Each read joins the user table twice, once on display_code and once on reply_display_code, to
 * pull alias, name and portrait from the matching users. Because the reads touch both friendCircle
 * and user, Room re-runs them when either table changes.
 */
package com.norribex.im.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.norribex.im.db.model.FriendCircleInfo;
import com.norribex.im.db.model.FriendCircleShapeInfo;

import java.util.List;

/**
 * The reads use LEFT JOINs, so a row whose display or reply code matches no user still appears,
 * with the joined user fields null. The list reads sort by create_time newest first, and the read
 * by message_id emits null when no row matches. Read state is stored as the text UNREAD or READED:
 * readAllMessage flips every UNREAD row in one statement. updateDel only sets del_comment to DEL
 * for an action_id, keeping the row, and returns how many rows changed.
 */
@Dao
public interface FriendCircleDao {

    /**
     * 获取所有朋友圈消息
     * @return
     */
    @Query("SELECT " +
            "friendCircle.message_id," +
            "action_type," +
            "content, " +
            "momentId," +
            "user_code," +
            "reply_display_name," +
            "action_id," +
            "display_code," +
            "reply_display_code," +
            "nick_name," +
            "replay_name," +
            "moment_type," +
            "moment_content," +
            "create_time," +
            "read_state," +
            "del_comment," +
            "user1.alias display_name, " +
            "user2.alias reply_display_name, " +
            "user1.name nick_name, " +
            "user2.name replay_name," +
            "user1.portrait_uri FROM friendCircle " +
            "LEFT JOIN user user1 ON friendCircle.display_code = user1.id " +
            "LEFT JOIN user user2 ON friendCircle.reply_display_code = user2.id " +
            "order by create_time desc")
    LiveData<List<FriendCircleShapeInfo>> getAllReadFriendCircleInfos();

        /**
     *要获取所有未读的朋友圈消息
     * @return
     */
    @Query("SELECT " +
            "friendCircle.message_id," +
            "action_type," +
            "content, " +
            "momentId," +
            "user_code," +
            "reply_display_name,"+
            "action_id,"+
            "display_code,"+
            "reply_display_code,"+
            "nick_name,"+
            "replay_name,"+
            "moment_type,"+
            "moment_content,"+
            "create_time,"+
            "read_state,"+
            "del_comment,"+
            "user1.alias display_name, "+
            "user2.alias reply_display_name, "+
            "user1.name nick_name, "+
            "user2.name replay_name,"+
            "user1.portrait_uri FROM friendCircle " +
            "LEFT JOIN user user1 ON friendCircle.display_code = user1.id " +
            "LEFT JOIN user user2 ON friendCircle.reply_display_code = user2.id " +
            "WHERE friendCircle.read_state = 'UNREAD' " +
            "order by create_time desc")
    LiveData<List<FriendCircleShapeInfo>> getUnReadFriendCircleInfos();

    /**
     * 根据消息ID获取朋友圈消息
     * @param messageId
     * @return
     */
    @Query("SELECT " +
            "friendCircle.message_id," +
            "action_type," +
            "content, " +
            "momentId," +
            "user_code," +
            "reply_display_name,"+
            "action_id,"+
            "display_code,"+
            "reply_display_code,"+
            "nick_name,"+
            "replay_name,"+
            "moment_type,"+
            "moment_content,"+
            "create_time,"+
            "read_state,"+
            "del_comment,"+
            "user1.alias display_name, "+
            "user2.alias reply_display_name, "+
            "user1.name nick_name, "+
            "user2.name replay_name,"+
            "user1.portrait_uri FROM friendCircle " +
            "LEFT JOIN user user1 ON friendCircle.display_code = user1.id " +
            "LEFT JOIN user user2 ON friendCircle.reply_display_code = user2.id " +
            "WHERE friendCircle.message_id = :messageId")
    LiveData<FriendCircleShapeInfo> getNewReadFriendCircleInfos(String messageId);

    /**
     * 插入朋友圈消息
     * @param FriendCircleInfo
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertFriendCircle(FriendCircleInfo FriendCircleInfo);

    /**
     * 标记已读
     */
    @Query("UPDATE friendCircle SET read_state='READED' WHERE friendCircle.read_state = 'UNREAD'")
    void readAllMessage();

    /**
     * 根据actionId将对应的评论标记为删除
     * @param actionId
     * @return
     */
    @Query("UPDATE friendCircle SET del_comment='DEL' WHERE friendCircle.action_id=:actionId")
    int updateDel(String actionId);
    /**
     * Removes every friendCircle row in one statement, after which the observed list reads emit
     * empty lists.
     */
    @Query("DELETE FROM friendCircle")
    void delAll();
}
