/*
 * Holds a conversation search hit, with its target id, name, portrait URL and conversation type,
 * and is Parcelable so it can be passed between Android components. The type is parcelled as its
 * enum ordinal, with -1 standing for null. The Parcel constructor maps that number back through
 * ConversationType.values().
 */
package com.norribex.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.Conversation;

public class SearchConversation implements Parcelable {

    /**
     * targetId : 123
     * name : 名字
     * portraitUrl : 头像
     * conversationType : PRIVATE
     */
    private String targetId;
    private String name;
    private String portraitUrl;
    private Conversation.ConversationType conversationType;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.targetId);
        dest.writeString(this.name);
        dest.writeString(this.portraitUrl);
        // Null becomes -1; otherwise the ordinal is written, so reader and writer must see the
        // same enum constant order.
        dest.writeInt(this.conversationType == null ? -1 : this.conversationType.ordinal());
    }

    public SearchConversation() {
    }

    /**
     * Reads the three strings before the int, mirroring writeToParcel.
     */
    protected SearchConversation(Parcel in) {
        this.targetId = in.readString();
        this.name = in.readString();
        this.portraitUrl = in.readString();
        int tmpConversationType = in.readInt();
        // -1 restores null; any other value indexes values(), so a number outside the enum's range
        // throws ArrayIndexOutOfBoundsException.
        this.conversationType = tmpConversationType == -1 ? null : Conversation.ConversationType.values()[tmpConversationType];
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(Conversation.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public static final Creator<SearchConversation> CREATOR = new Creator<SearchConversation>() {
        @Override
        public SearchConversation createFromParcel(Parcel source) {
            return new SearchConversation(source);
        }

        @Override
        public SearchConversation[] newArray(int size) {
            return new SearchConversation[size];
        }
    };

    /**
     * Returns the same static CREATOR instance.
     */
    public static Creator<SearchConversation> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
