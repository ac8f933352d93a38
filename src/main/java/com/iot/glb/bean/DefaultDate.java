/*
 * Wraps one term value as a String and makes it Parcelable, so a list of these options can be put
 * into an Intent or Bundle and rebuilt on the other side.
 */
package com.iot.glb.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One loan term option.
 */
public class DefaultDate implements Parcelable {

    private String creditdate;

    public DefaultDate() {
    }

    /**
     * Reads the single String that writeToParcel writes; if a field is added, both methods must
     * read and write it at the same position.
     */
    protected DefaultDate(Parcel in) {
        creditdate = in.readString();
    }

    public String getCreditdate() {
        return creditdate;
    }

    public void setCreditdate(String creditdate) {
        this.creditdate = creditdate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(creditdate);
    }

    /**
     * Android looks this public static field up by the name CREATOR to unparcel the class;
     * newArray returns an array of nulls of the given size.
     */
    public static final Creator<DefaultDate> CREATOR = new Creator<DefaultDate>() {
        @Override
        public DefaultDate createFromParcel(Parcel in) {
            return new DefaultDate(in);
        }

        @Override
        public DefaultDate[] newArray(int size) {
            return new DefaultDate[size];
        }
    };
}
