package com.norribex.im.pay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Payment data handed to PayDialogFragment through its arguments. It carries no fields yet: the
 * only caller passes null.
 */
public class HsPayTypeDate implements Parcelable {

    public HsPayTypeDate() {
    }

    protected HsPayTypeDate(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HsPayTypeDate> CREATOR = new Creator<HsPayTypeDate>() {
        @Override
        public HsPayTypeDate createFromParcel(Parcel in) {
            return new HsPayTypeDate(in);
        }

        @Override
        public HsPayTypeDate[] newArray(int size) {
            return new HsPayTypeDate[size];
        }
    };
}
