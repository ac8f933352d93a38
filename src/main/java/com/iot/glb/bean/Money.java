/*
 * Parcelable wrapper around one amount kept as a String, so the option can travel in an Intent or
 * Bundle and be rebuilt through CREATOR.
 */
package com.iot.glb.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One loan amount option.
 */
public class Money implements Parcelable {

    private String money;

    public Money() {
    }

    /**
     * Reads the one String that writeToParcel writes; a null amount round-trips as null.
     */
    protected Money(Parcel in) {
        money = in.readString();
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(money);
    }

    /**
     * newArray gives Android an array of nulls of the requested size to fill.
     */
    public static final Creator<Money> CREATOR = new Creator<Money>() {
        @Override
        public Money createFromParcel(Parcel in) {
            return new Money(in);
        }

        @Override
        public Money[] newArray(int size) {
            return new Money[size];
        }
    };
}
