package com.iot.glb.bean;

/**
 * An entry of the small-loan lists of Dynamic; tag is its category.
 */
public class Hot {

    private String button;
    private String name;
    private String tag;

    public String getButton() {
        return button;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }
}
