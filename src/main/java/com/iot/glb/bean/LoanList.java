/*
 * Serializable, read-only record of one application: sixteen String fields exposed only through
 * getters. The class holds no logic of its own, so any choice between jumptype, jumpurl and target
 * is made by its readers.
 */
package com.iot.glb.bean;

import java.io.Serializable;

/**
 * One of my loan applications.
 */
public class LoanList implements Serializable {

    /**
     * A fixed id; changing it breaks deserialization of instances written before.
     */
    private static final long serialVersionUID = 1L;

    private String createtime;
    private String creditorphone;
    private String id;
    private String imagepath;
    private String jumptype;
    private String jumpurl;
    /**
     * loanamount and loanlong are text, so compare them only after parsing: as Strings, "500"
     * orders after "1000".
     */
    private String loanamount;
    private String loanlong;
    private String loanpurpose;
    private String productid;
    private String producttype;
    private String ratetype;
    private String source;
    private String target;
    /**
     * userbstate is free text here; no set of allowed values is enforced.
     */
    private String userbstate;
    private String weixinno;

    public String getCreatetime() {
        return createtime;
    }

    public String getCreditorphone() {
        return creditorphone;
    }

    public String getId() {
        return id;
    }

    public String getImagepath() {
        return imagepath;
    }

    public String getJumptype() {
        return jumptype;
    }

    public String getJumpurl() {
        return jumpurl;
    }

    public String getLoanamount() {
        return loanamount;
    }

    public String getLoanlong() {
        return loanlong;
    }

    public String getLoanpurpose() {
        return loanpurpose;
    }

    public String getProductid() {
        return productid;
    }

    public String getProducttype() {
        return producttype;
    }

    public String getRatetype() {
        return ratetype;
    }

    public String getSource() {
        return source;
    }

    public String getTarget() {
        return target;
    }

    public String getUserbstate() {
        return userbstate;
    }

    public String getWeixinno() {
        return weixinno;
    }
}
