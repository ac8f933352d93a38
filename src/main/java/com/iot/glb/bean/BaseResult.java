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

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseDesc() {
        return responseDesc;
    }

    public void setResponseDesc(String responseDesc) {
        this.responseDesc = responseDesc;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
