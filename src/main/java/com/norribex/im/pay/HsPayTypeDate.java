/*
 * Carries one price string through a Parcel so it can travel in a Bundle. writeToParcel writes the
 * price, and CREATOR rebuilds the object through the Parcel constructor, which reads that same
 * string back.
 */
package com.norribex.im.pay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Payment data handed to PayDialogFragment through its arguments: the price to pay, which the
 * dialog shows.
 */
public class HsPayTypeDate implements Parcelable {

    public String price;

    public HsPayTypeDate(String price) {
        this.price = price;
    }

    /**
     * Reads must follow writeToParcel's order exactly. A null price written with writeString comes
     * back as null.
     */
    protected HsPayTypeDate(Parcel in) {
        price = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(price);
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
