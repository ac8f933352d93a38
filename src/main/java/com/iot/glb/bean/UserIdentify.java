/*
 * Holds one item from the authorization list reply: its name, processtype, tag and state. Only
 * state has a setter, so a caller can change it locally after the reply is parsed.
 */
package com.iot.glb.bean;

/**
 * One data authorization item and its state.
 */
public class UserIdentify {

    private String name;
    private String processtype;
    private String state;
    private String tag;

    public String getName() {
        return name;
    }

    public String getProcesstype() {
        return processtype;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTag() {
        return tag;
    }
}
