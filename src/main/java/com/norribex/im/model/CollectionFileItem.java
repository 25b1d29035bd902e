/*
 * Holds one saved item with its id, content, type, creation time and source message id as strings,
 * and is Parcelable so it can be passed between Android components.
 */
package com.norribex.im.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收藏文件类型
 */
public class CollectionFileItem implements Parcelable {
    public String id;
    public String favContent;
    public String favType;
    public String createTime;
    public String msgId;
    /**
     * Only the five string fields are parcelled; isPlayer and isSelect are not written, so a copy
     * rebuilt from a Parcel has both reset to false.
     */
    public boolean isPlayer = false; //是否播放视频
    public boolean isSelect = false; //是否选中

    public CollectionFileItem() {
    }

    /**
     * Reads the strings in the same order writeToParcel writes them; changing one order without
     * the other shifts values into the wrong fields.
     */
    protected CollectionFileItem(Parcel in) {
        id = in.readString();
        favContent = in.readString();
        favType = in.readString();
        createTime = in.readString();
        msgId = in.readString();
    }

    public static final Creator<CollectionFileItem> CREATOR = new Creator<CollectionFileItem>() {
        @Override
        public CollectionFileItem createFromParcel(Parcel in) {
            return new CollectionFileItem(in);
        }

        @Override
        public CollectionFileItem[] newArray(int size) {
            return new CollectionFileItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(favContent);
        dest.writeString(favType);
        dest.writeString(createTime);
        dest.writeString(msgId);
    }
}
