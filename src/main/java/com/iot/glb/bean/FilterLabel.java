package com.iot.glb.bean;

/**
 * One label of a search filter.
 */
public class FilterLabel {

    private String name;

    public String getName() {
        return name;
    }
}
