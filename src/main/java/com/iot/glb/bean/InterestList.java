/*
 * Parcelable record of a term String, a double rate and a type String. The Parcel constructor and
 * writeToParcel move these three fields in the same order. Product relies on this when it writes
 * its interest list with writeTypedList and rebuilds it through this CREATOR.
 */
package com.iot.glb.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A term of a product with its monthly rate.
 */
public class InterestList implements Parcelable {

    private String creditdate;
    /**
     * A primitive double, so it is 0.0 when never set rather than null.
     */
    private double monthinterest;
    private String type;

    public InterestList() {
    }

    /**
     * Reads a String, then a double, then a String, exactly as writeToParcel writes them; swapping
     * two of these lines would read the double out of string data.
     */
    protected InterestList(Parcel in) {
        creditdate = in.readString();
        monthinterest = in.readDouble();
        type = in.readString();
    }

    public String getCreditdate() {
        return creditdate;
    }

    public void setCreditdate(String creditdate) {
        this.creditdate = creditdate;
    }

    public double getMonthinterest() {
        return monthinterest;
    }

    public void setMonthinterest(double monthinterest) {
        this.monthinterest = monthinterest;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(creditdate);
        dest.writeDouble(monthinterest);
        dest.writeString(type);
    }

    /**
     * Product passes this to createTypedArrayList to rebuild each element of its interest list.
     */
    public static final Creator<InterestList> CREATOR = new Creator<InterestList>() {
        @Override
        public InterestList createFromParcel(Parcel in) {
            return new InterestList(in);
        }

        @Override
        public InterestList[] newArray(int size) {
            return new InterestList[size];
        }
    };
}
