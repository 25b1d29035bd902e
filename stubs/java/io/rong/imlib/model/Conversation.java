/*
 * Stand-in for the IM SDK, written for this project from its callers (not the SDK's code).
 */
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A conversation of the current user with one user or group, as the store keeps it. */
public class Conversation implements Parcelable {

    public enum ConversationType {
        PRIVATE, DISCUSSION, GROUP
    }

    public enum ConversationNotificationStatus {
        DO_NOT_DISTURB, NOTIFY
    }

    private ConversationType conversationType;
    private String targetId;
    private boolean top;
    /**
     * The stub has no setter for this, so it stays NOTIFY except when read from a parcel; the
     * SDK's Conversation has setNotificationStatus.
     */
    private ConversationNotificationStatus notificationStatus = ConversationNotificationStatus.NOTIFY;
    private int unreadMessageCount;
    private int latestMessageId;
    private MessageContent latestMessage;
    private long sentTime;

    public Conversation(ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public ConversationNotificationStatus getNotificationStatus() {
        return notificationStatus;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public int getLatestMessageId() {
        return latestMessageId;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    public long getSentTime() {
        return sentTime;
    }

    /** Takes content, id and time of the newest message (null clears content and id). */
    public void setLatest(Message message) {
        // setLatest exists only in this stub; the SDK's class has separate setters for the latest
        // message, its id and the sent time. A null message here leaves sentTime as it was.
        latestMessageId = message == null ? 0 : message.getMessageId();
        latestMessage = message == null ? null : message.getContent();
        if (message != null) {
            sentTime = message.getSentTime();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(conversationType.ordinal());
        dest.writeString(targetId);
        dest.writeInt(top ? 1 : 0);
        dest.writeInt(notificationStatus.ordinal());
        dest.writeInt(unreadMessageCount);
        dest.writeInt(latestMessageId);
        dest.writeParcelable(latestMessage, flags);
        dest.writeLong(sentTime);
    }

    protected Conversation(Parcel in) {
        conversationType = ConversationType.values()[in.readInt()];
        targetId = in.readString();
        top = in.readInt() == 1;
        notificationStatus = ConversationNotificationStatus.values()[in.readInt()];
        unreadMessageCount = in.readInt();
        latestMessageId = in.readInt();
        latestMessage = in.readParcelable(Conversation.class.getClassLoader());
        sentTime = in.readLong();
    }

    public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel source) {
            return new Conversation(source);
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };
}
