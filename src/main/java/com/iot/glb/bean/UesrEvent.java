package com.iot.glb.bean;

/**
 * EventBus event posted when the authorization screen closes: whether every item is authorized.
 */
public class UesrEvent {

    public final boolean authorized;

    public UesrEvent(boolean authorized) {
        this.authorized = authorized;
    }
}
