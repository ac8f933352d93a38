/*
 * Read-only banner record of four Strings with getters only; code here never sets them, and any
 * value not provided reads as null.
 */
package com.iot.glb.bean;

/**
 * A home banner.
 */
public class HomeImage {

    private String bak;
    private String id;
    private String imagepath;
    private String productid;

    public String getBak() {
        return bak;
    }

    public String getId() {
        return id;
    }

    public String getImagepath() {
        return imagepath;
    }

    public String getProductid() {
        return productid;
    }
}
