package com.norribex.im.db.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A friendship as the server returns it: the friend's user record. Parcelable so friends can be
 * passed in a Bundle, e.g. as forward targets.
 */
public class FriendShipInfo implements Parcelable {
    private FriendDetailInfo user;

    public FriendShipInfo() {
    }

    public FriendDetailInfo getUser() {
        return user;
    }

    protected FriendShipInfo(Parcel in) {
        user = in.readParcelable(FriendDetailInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(user, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FriendShipInfo> CREATOR = new Creator<FriendShipInfo>() {
        @Override
        public FriendShipInfo createFromParcel(Parcel in) {
            return new FriendShipInfo(in);
        }

        @Override
        public FriendShipInfo[] newArray(int size) {
            return new FriendShipInfo[size];
        }
    };
}
