package com.norribex.im.db.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user side of a FriendShipInfo.
 */
public class FriendDetailInfo implements Parcelable {
    private String id;

    public FriendDetailInfo() {
    }

    public String getId() {
        return id;
    }

    protected FriendDetailInfo(Parcel in) {
        id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FriendDetailInfo> CREATOR = new Creator<FriendDetailInfo>() {
        @Override
        public FriendDetailInfo createFromParcel(Parcel in) {
            return new FriendDetailInfo(in);
        }

        @Override
        public FriendDetailInfo[] newArray(int size) {
            return new FriendDetailInfo[size];
        }
    };
}
