/*
 * Holds one credit card offer as String fields plus an int usetime, and is Serializable so an
 * instance can be passed as one serialized object. id, name, phone, remark and url have setters;
 * apply, imagepath, joincount, targer and usetime have only getters, so code in this class never
 * changes them.
 */
package com.iot.glb.bean;

import java.io.Serializable;

/**
 * A credit card (or bank) offered for application; usetime is in seconds.
 */
public class CreditCard implements Serializable {

    /**
     * A fixed version id: changing it makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String apply;
    private String id;
    private String imagepath;
    private String joincount;
    private String name;
    private String phone;
    private String remark;
    /**
     * targer is read through getTarger and has no setter.
     */
    private String targer;
    private String url;
    /**
     * An int, so it reads 0 when never set, where the String fields read null.
     */
    private int usetime;

    public String getApply() {
        return apply;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImagepath() {
        return imagepath;
    }

    public String getJoincount() {
        return joincount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTarger() {
        return targer;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUsetime() {
        return usetime;
    }
}
