/*
 * Registers the server's group notice under the tag "app:SealGroupNotificationMessage"; the text
 * it carries is read, encoded and parcelled entirely by TextNoticeMessage, so this class only adds
 * the tag, the constructors and the Parcel creator.
 */
package com.norribex.im.im.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;

/**
 * Group notice sent by the server (e.g. a member change); message is the text shown.
 */
@MessageTag(value = "app:SealGroupNotificationMessage", flag = 1)
public class SealGroupNotificationMessage extends TextNoticeMessage {

    /**
     * Rebuilds the notice from a Parcel via the Parcel constructor, so the superclass reads its
     * one string back.
     */
    public static final Creator<SealGroupNotificationMessage> CREATOR = new Creator<SealGroupNotificationMessage>() {
        @Override
        public SealGroupNotificationMessage createFromParcel(Parcel source) {
            return new SealGroupNotificationMessage(source);
        }

        @Override
        public SealGroupNotificationMessage[] newArray(int size) {
            return new SealGroupNotificationMessage[size];
        }
    };

    public SealGroupNotificationMessage(byte[] data) {
        super(data);
    }

    public SealGroupNotificationMessage(Parcel in) {
        super(in);
    }
}
