/*
 * Registers a group notice under the tag "app:MemberProtocetMessage"; parsing, encoding and
 * parcelling of its single text come from TextNoticeMessage, and both constructors only hand the
 * JSON bytes or the Parcel up to it.
 */
package com.norribex.im.im.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;

/**
 * Group notice that member protection was switched on or off; message is the text shown.
 */
@MessageTag(value = "app:MemberProtocetMessage", flag = 1)
public class MemberProtocetMessage extends TextNoticeMessage {

    /**
     * Android rebuilds the message from a Parcel through this, reading back the one string the
     * superclass wrote.
     */
    public static final Creator<MemberProtocetMessage> CREATOR = new Creator<MemberProtocetMessage>() {
        @Override
        public MemberProtocetMessage createFromParcel(Parcel source) {
            return new MemberProtocetMessage(source);
        }

        @Override
        public MemberProtocetMessage[] newArray(int size) {
            return new MemberProtocetMessage[size];
        }
    };

    /**
     * Malformed JSON leaves message null, since the superclass logs the parse error and goes on.
     */
    public MemberProtocetMessage(byte[] data) {
        super(data);
    }

    public MemberProtocetMessage(Parcel in) {
        super(in);
    }
}
