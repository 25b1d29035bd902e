/*
 * Holds a friend-circle row for display and is not a table itself. Room fills it from any query
 * whose result columns match the @ColumnInfo names, and a field whose column is missing from the
 * query stays null. It covers every column of friendCircle plus portrait_uri, which that table
 * lacks, so only a query that also supplies portrait_uri fills it. Two getters fall back to the
 * raw names when the display names are empty.
 */
package com.norribex.im.db.model;

import android.text.TextUtils;

import androidx.room.ColumnInfo;

import java.util.Date;

public class FriendCircleShapeInfo {
    //友圈消息id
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
     * The accessors are named getDel_comment and setDel_comment because Room matches accessors to
     * this field by its exact name.
     */
    @ColumnInfo(name = "del_comment")
    private String del_comment;
    //创建者姓名
    @ColumnInfo(name = "nick_name")
    private String name;
    //回复者姓名
    @ColumnInfo(name = "replay_name")
    private String replayName;
    //创建者头像
    @ColumnInfo(name = "portrait_uri")
    private String portraitUri;
    /**
     * Room builds instances with this constructor and then calls the setters for each column
     * returned by the query.
     */
    public FriendCircleShapeInfo(){
    }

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

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    /**
     * Returns null unless the query feeding this object produced a portrait_uri column.
     */
    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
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

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either case falls back to name from
     * nick_name. For example, displayName "" and name "nick" give "nick". If both are empty, the
     * result is name as stored, which may be null or "".
     */
    public String getDisplayName() {
        if(TextUtils.isEmpty(displayName)){
            return  name;
        }else {
            return displayName;
        }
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

    /**
     * Uses the same fallback rule as getDisplayName, but with replayName from replay_name. If
     * replyDisplayName is null or "", replayName is returned, even when it is null itself.
     */
    public String getReplyDisplayName() {
        if(TextUtils.isEmpty(replyDisplayName)){
            return replayName;
        }else {
            return replyDisplayName;
        }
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
}
