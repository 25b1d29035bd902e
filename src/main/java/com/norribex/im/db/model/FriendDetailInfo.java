/*
 * Carries a friend's id, name and portrait between screens. Only the Parcel constructor fills the
 * fields; the public constructor leaves all three null. The Parcel constructor must read exactly
 * as writeToParcel writes: three strings, in the same order.
 */
package com.norribex.im.db.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user side of a FriendShipInfo: the friend's id, name and portrait.
 */
public class FriendDetailInfo implements Parcelable {
    private String id;
    private String name;
    private String portraitUri;

    public FriendDetailInfo() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    /**
     * Same order as writeToParcel; reordering either side swaps the values, e.g. name would be
     * read as id.
     */
    protected FriendDetailInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        portraitUri = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(portraitUri);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by FriendShipInfo's readParcelable to rebuild the nested user.
     */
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
