/*
 * Carries the texts of a two-button confirm dialog (title, message and both button labels) so they
 * can travel in a fragment's arguments bundle. The four strings are written to and read from a
 * parcel in one fixed order.
 */
package com.norribex.im.control;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.FragmentManager;

public class ToastDate implements Parcelable {
    private String title;
    private String cancelQuestion;//内容
    private String cancelText;
    private String pointText;
    /**
     * Not written to the parcel, so any instance rebuilt from a parcel has this set to null.
     */
    private FragmentManager fragmentManager;
    public ToastDate() {

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCancelQuestion() {
        return cancelQuestion;
    }

    public void setCancelQuestion(String cancelQuestion) {
        this.cancelQuestion = cancelQuestion;
    }

    public String getCancelText() {
        return cancelText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public String getPointText() {
        return pointText;
    }

    public void setPointText(String pointText) {
        this.pointText = pointText;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so adding a field means
     * changing both methods together.
     */
    protected ToastDate(Parcel in) {
        title = in.readString();
        cancelQuestion = in.readString();
        cancelText = in.readString();
        pointText = in.readString();
    }

    /**
     * Lets the framework rebuild instances when the arguments bundle is read back.
     */
    public static final Creator<ToastDate> CREATOR = new Creator<ToastDate>() {
        @Override
        public ToastDate createFromParcel(Parcel in) {
            return new ToastDate(in);
        }

        @Override
        public ToastDate[] newArray(int size) {
            return new ToastDate[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(cancelQuestion);
        dest.writeString(cancelText);
        dest.writeString(pointText);
    }
}
