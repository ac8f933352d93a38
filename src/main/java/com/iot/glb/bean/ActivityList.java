/*
 * Holds one activity-centre entry as eight string fields, read through getters only. This class
 * has no setters or constructor, so its own code never sets a field.
 */
package com.iot.glb.bean;

/**
 * One entry of the activity centre (sign-in, share, lottery and so on).
 */
public class ActivityList {

    private String detail;
    /**
     * The gold amount is kept as a string, so any caller doing arithmetic must parse it.
     */
    private String gold;
    private String imagepath;
    private String menu;
    private String region;
    private String tag;
    private String title;
    private String url;

    public String getDetail() {
        return detail;
    }

    public String getGold() {
        return gold;
    }

    public String getImagepath() {
        return imagepath;
    }

    public String getMenu() {
        return menu;
    }

    public String getRegion() {
        return region;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
