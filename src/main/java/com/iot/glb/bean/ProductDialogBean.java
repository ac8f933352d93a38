/*
 * Read-only record of six Strings with getters only, so code here never changes them and any that
 * were not filled read as null. Product has fields with the same six names, but neither class
 * refers to the other.
 */
package com.iot.glb.bean;

/**
 * A product offered instead when an application is refused.
 */
public class ProductDialogBean {

    private String company;
    private String id;
    private String name;
    private String phone;
    private String tips;
    private String imagepath;

    public String getCompany() {
        return company;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getTips() {
        return tips;
    }

    public String getImagepath() {
        return imagepath;
    }
}
