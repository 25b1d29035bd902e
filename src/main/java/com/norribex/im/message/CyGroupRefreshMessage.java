/*
 * Defines a message type with no payload: encode yields zero bytes, both constructors ignore their
 * input, and the Parcel path writes and reads nothing.
 */
package com.norribex.im.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "app:GroupRefreshMessage",flag = 0)
public class CyGroupRefreshMessage extends MessageContent {

    @Override
    public byte[] encode() {
        return new byte[0];
    }

    private CyGroupRefreshMessage() {

    }
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, matching the Parcel constructor, which reads nothing.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
    public static final Creator<CyGroupRefreshMessage> CREATOR = new Creator<CyGroupRefreshMessage>() {

        @Override
        public CyGroupRefreshMessage createFromParcel(Parcel source) {
            return new CyGroupRefreshMessage(source);
        }


        @Override
        public CyGroupRefreshMessage[] newArray(int size) {
            return new CyGroupRefreshMessage[size];
        }
    };

    public CyGroupRefreshMessage(Parcel in) {
    }
    /**
     * The incoming bytes are ignored, since the type has no fields to fill.
     */
    public CyGroupRefreshMessage(byte[] data) {
    }
}
