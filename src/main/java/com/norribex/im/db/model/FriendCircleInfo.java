/*
 * Room table friendCircle stores one row per friend-circle message, keyed by message_id. Each row
 * holds the moment it concerns, the action taken with its content, who acted and who was replied
 * to, a Date timestamp and a read state. Every field is private, so Room creates rows with the
 * no-argument constructor and fills them through the setters, and reads values through the getters
 * when inserting. FriendCircleShapeInfo repeats these same columns and adds portrait_uri.
 */
package com.norribex.im.db.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

@Entity(tableName = "friendCircle")
public class FriendCircleInfo {
    //友圈消息id
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "message_id")
    private String messageId;
    //友圈消息展示用昵称
    @ColumnInfo(name = "display_name")
    private String displayName;
    //动态id
    @ColumnInfo(name = "momentId")
    private String momentId;
    //动作类型
    @ColumnInfo(name = "action_type")
    private String actionType;
    //动作id
    @ColumnInfo(name = "action_id")
    private String actionId;
    //评论或回复内容
    @ColumnInfo(name = "content")
    private String content;
    //用户码
    @ColumnInfo(name = "user_code")
    private String userCode;
    //展示用用户码
    @ColumnInfo(name = "display_code")
    private String displayCode;
    //回复人显示姓名
    @ColumnInfo(name = "reply_display_name")
    private String replyDisplayName;
    //被回复用显示用户码
    @ColumnInfo(name = "reply_display_code")
    private String replyDisplayCode;
    //动态类型
    @ColumnInfo(name = "moment_type")
    private String momentType;
    //动态内容
    @ColumnInfo(name = "moment_content")
    private String momentContent;
    //操作时间
    @ColumnInfo(name = "create_time")
    private Date createTime;
    //查看状态
    @ColumnInfo(name = "read_state")
    private String readState;
    /**
     * Room finds the accessors for this field by its exact name, which is why they are
     * getDel_comment and setDel_comment; renaming only the field or only the accessors breaks the
     * mapping.
     */
    @ColumnInfo(name = "del_comment")
    private String del_comment;
    //创建者姓名
    @ColumnInfo(name = "nick_name")
    private String name;
    //回复者姓名
    @ColumnInfo(name = "replay_name")
    private String replayName;
    /**
     * Room needs this empty constructor because no other constructor matches the columns, and it
     * then sets every field through its setter.
     */
    public FriendCircleInfo(){
    }

    /**
     * name maps to column nick_name and replayName to replay_name, so a query or SQL filter must
     * use those column names, not the field names.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReplayName() {
        return replayName;
    }

    public void setReplayName(String replayName) {
        this.replayName = replayName;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMomentId() {
        return momentId;
    }

    public void setMomentId(String momentId) {
        this.momentId = momentId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayCode() {
        return displayCode;
    }

    public void setDisplayCode(String displayCode) {
        this.displayCode = displayCode;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getReplyDisplayName() {
        return replyDisplayName;
    }

    public void setReplyDisplayName(String replyDisplayName) {
        this.replyDisplayName = replyDisplayName;
    }

    public String getReplyDisplayCode() {
        return replyDisplayCode;
    }

    public void setReplyDisplayCode(String replyDisplayCode) {
        this.replyDisplayCode = replyDisplayCode;
    }

    public String getMomentType() {
        return momentType;
    }

    public void setMomentType(String momentType) {
        this.momentType = momentType;
    }

    public String getMomentContent() {
        return momentContent;
    }

    public void setMomentContent(String momentContent) {
        this.momentContent = momentContent;
    }

    /**
     * Room can only store this Date if a type converter for Date is registered with the database
     * that holds this table.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getDel_comment() {
        return del_comment;
    }

    public void setDel_comment(String del_comment) {
        this.del_comment = del_comment;
    }

    public String getReadState() {
        return readState;
    }

    public void setReadState(String readState) {
        this.readState = readState;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }
}
