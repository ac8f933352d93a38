package com.iot.glb.bean;

/**
 * One line of the home news ticker.
 */
public class HomeLoanText {

    private String name;

    public String getName() {
        return name;
    }
}
