/*
 * Describes one module entry with a name, icon, action type, action parameter and target scene,
 * all strings, and is Parcelable.
 */
package com.norribex.im.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ModuleInfos implements Parcelable {
    /**
     * 功能名称
     */
    public String name;
    /**
     * 功能图标
     */
    public String icon;
    /**
     * 跳转类型
     */
    public String actionType;
    /**
     * 参数
     */
    public String actionParam;

    public String targetScene; //消息跳转类型 1单聊，2群聊 ,3陌生人聊天 ,4 频道聊天, 默认为单聊


    /**
     * The only declared constructor, taking a Parcel. It reads the five strings in the same order
     * writeToParcel writes them, so both must change together.
     */
    protected ModuleInfos(Parcel in) {
        name = in.readString();
        icon = in.readString();
        actionType = in.readString();
        actionParam = in.readString();
        targetScene = in.readString();
    }

    public static final Creator<ModuleInfos> CREATOR = new Creator<ModuleInfos>() {
        @Override
        public ModuleInfos createFromParcel(Parcel in) {
            return new ModuleInfos(in);
        }

        @Override
        public ModuleInfos[] newArray(int size) {
            return new ModuleInfos[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order defines the Parcel layout, with targetScene last.
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(actionType);
        dest.writeString(actionParam);
        dest.writeString(targetScene);
    }
}
