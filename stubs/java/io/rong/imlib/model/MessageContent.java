/*
 * Stand-in for the IM SDK, written for this project from its callers (not the SDK's code).
 */
package io.rong.imlib.model;

import android.os.Parcelable;

/**
 * Body of a message. A subclass carries a MessageTag, encodes itself to bytes with encode() and
 * has a constructor taking those bytes, which is how the receiving side rebuilds it.
 */
public abstract class MessageContent implements Parcelable {

    private UserInfo userInfo;

    public abstract byte[] encode();

    /** Sender details carried with the content, if any. */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
