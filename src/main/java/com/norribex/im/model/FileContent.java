/*
 * Describes a file with its URL, name, type and size as strings, plus the sender's name and send
 * time, and is Parcelable.
 */
package com.norribex.im.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FileContent implements Parcelable {
    public String displayName;// 收藏文件的发送人
    public String sendTime;// 收藏文件的发送时间
    public String fileUrl;
    public String fileName;
    public String fileType;
    public String fileSize;

    public FileContent() {
    }

    /**
     * Reads fileUrl, fileName, fileType, fileSize, sendTime, displayName in that order. This
     * differs from declaration order but matches writeToParcel, so both must change together.
     */
    protected FileContent(Parcel in) {
        fileUrl = in.readString();
        fileName = in.readString();
        fileType = in.readString();
        fileSize = in.readString();
        sendTime = in.readString();
        displayName = in.readString();
    }

    public static final Creator<FileContent> CREATOR = new Creator<FileContent>() {
        @Override
        public FileContent createFromParcel(Parcel in) {
            return new FileContent(in);
        }

        @Override
        public FileContent[] newArray(int size) {
            return new FileContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order defines the Parcel layout that the protected constructor reads.
        dest.writeString(fileUrl);
        dest.writeString(fileName);
        dest.writeString(fileType);
        dest.writeString(fileSize);
        dest.writeString(sendTime);
        dest.writeString(displayName);
    }
}
