/*
 * Serializable, read-only record of four Strings; with no setters, values stay as filled, and
 * absent ones read as null.
 */
package com.iot.glb.bean;

import java.io.Serializable;

/**
 * One of my credit card applications.
 */
public class MineCreditCard implements Serializable {

    /**
     * A fixed id keeps earlier serialized instances readable.
     */
    private static final long serialVersionUID = 1L;

    private String jumpurl;
    private String remark;
    private String createtime;
    private String imagepath;

    public String getJumpurl() {
        return jumpurl;
    }

    public String getRemark() {
        return remark;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getImagepath() {
        return imagepath;
    }
}
