package com.iot.glb.bean;

/**
 * One choice of a ChooseDialog.
 */
public class Option {

    private String name;

    public String getName() {
        return name;
    }
}
