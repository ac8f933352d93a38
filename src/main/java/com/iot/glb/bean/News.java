/*
 * Serializable message record in which only isread has a setter, so marking an item read changes
 * that one field while the rest stay as filled.
 */
package com.iot.glb.bean;

import java.io.Serializable;

/**
 * A message or an activity notice.
 */
public class News implements Serializable {

    /**
     * A fixed id keeps earlier serialized instances readable.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * isread is text, not a boolean; any value is stored as given.
     */
    private String isread;
    private String productid;
    private String url;
    private String content;
    private String createtime;
    private String title;

    public String getId() {
        return id;
    }

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public String getProductid() {
        return productid;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getTitle() {
        return title;
    }
}
