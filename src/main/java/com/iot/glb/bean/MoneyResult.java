/*
 * Reply wrapper holding a response code and a nested Result. Result reuses the Parcelable Money
 * and DefaultDate classes for its two option lists and keeps the two defaults as plain Strings
 * alongside them.
 */
package com.iot.glb.bean;

import java.util.ArrayList;

/**
 * Reply of the amount and term search: the options and the defaults to preselect.
 */
public class MoneyResult {

    /**
     * responseCode is text, so checks on it compare Strings, not ints.
     */
    private String responseCode;
    private Result result;

    public String getResponseCode() {
        return responseCode;
    }

    public Result getResult() {
        return result;
    }

    /**
     * Static nested class, so it can be created without an outer MoneyResult instance; if result
     * is null, all four of its values are unreachable.
     */
    public static class Result {

        private ArrayList<Money> productmoney;
        private ArrayList<DefaultDate> productcreditdate;
        private String defaultmoney;
        private String defaultcreditdate;

        public ArrayList<Money> getProductmoney() {
            return productmoney;
        }

        public ArrayList<DefaultDate> getProductcreditdate() {
            return productcreditdate;
        }

        public String getDefaultmoney() {
            return defaultmoney;
        }

        public String getDefaultcreditdate() {
            return defaultcreditdate;
        }
    }
}
