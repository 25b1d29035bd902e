/*
 * Describes an available app update and can be passed between Android components as a Parcelable.
 * The Parcel constructor and writeToParcel handle the same six fields in the same order, with ints
 * and strings interleaved. Any field added to one must be added at the same position in the other,
 * or later values land in the wrong fields.
 */
package com.norribex.im.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AppUpdateEntity  implements Parcelable {
    /**
     * 是否有更新  0无，1有
     */
    public int upgrade;
    /**
     * 是否强制更新 0不强制  1强制
     */
    public int forceUpgrade;
    /**
     * 最新版本
     */
    public String version;
    /**
     * 打包连接
     */
    public String url;
    /**
     * 版本更新日志
     */
    public String upgradeLog;
    /**
     * Integer flag that is parcelled last, after upgradeLog.
     */
    public int needRemind;
    public AppUpdateEntity(){}

    protected AppUpdateEntity(Parcel in) {
        upgrade = in.readInt();
        forceUpgrade = in.readInt();
        version = in.readString();
        url = in.readString();
        upgradeLog = in.readString();
        needRemind = in.readInt();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<AppUpdateEntity> CREATOR = new Creator<AppUpdateEntity>() {
        @Override
        public AppUpdateEntity createFromParcel(Parcel in) {
            return new AppUpdateEntity(in);
        }

        @Override
        public AppUpdateEntity[] newArray(int size) {
            return new AppUpdateEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(upgrade);
        dest.writeInt(forceUpgrade);
        dest.writeString(version);
        dest.writeString(url);
        dest.writeString(upgradeLog);
        dest.writeInt(needRemind);
    }
}
