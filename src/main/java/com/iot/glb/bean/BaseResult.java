package com.iot.glb.bean;

/**
 * Reply of every service: a code ("0000" is success), its text and the payload.
 */
public class BaseResult<T> {

    private String responseCode;
    private String responseDesc;
    private T result;

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseDesc() {
        return responseDesc;
    }

    public T getResult() {
        return result;
    }
}
