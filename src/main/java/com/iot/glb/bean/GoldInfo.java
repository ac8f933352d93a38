package com.iot.glb.bean;

/**
 * Gold coins added for saving the profile.
 */
public class GoldInfo {

    private int addgold;

    public int getAddgold() {
        return addgold;
    }
}
