package com.iot.glb.bean;

/**
 * A search tab: the user group it searches for and its title.
 */
public class Usertype {

    private String title;
    private String usertype;

    public String getTitle() {
        return title;
    }

    public String getUsertype() {
        return usertype;
    }
}
