/*
 * Read-only holder with no setters: two lists of Hot entries, a list of Usertype tabs, a
 * String-to-String map, two Strings and a boolean.
 */
package com.iot.glb.bean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Settings the server sends at start: texts, hot and small-loan entries, search tabs.
 */
public class Dynamic {

    private ArrayList<Hot> hots;
    /**
     * Collection fields are null rather than empty when never filled, so check for null before
     * iterating them.
     */
    private HashMap<String, String> recommends;
    private String remark;
    private ArrayList<Usertype> searchs;
    private ArrayList<Hot> smalls;
    private String student;
    /**
     * A primitive boolean, so it is false when never set.
     */
    private boolean showmall;

    public ArrayList<Hot> getHots() {
        return hots;
    }

    public HashMap<String, String> getRecommends() {
        return recommends;
    }

    public String getRemark() {
        return remark;
    }

    public ArrayList<Usertype> getSearchs() {
        return searchs;
    }

    public ArrayList<Hot> getSmalls() {
        return smalls;
    }

    public String getStudent() {
        return student;
    }

    public boolean isShowmall() {
        return showmall;
    }
}
