/*
 * Read-only view of one loan application: twenty String fields, each exposed only through a
 * getter. Code in this class never changes the values it was filled with. The class is
 * Serializable, so a whole instance can be passed as one serialized object.
 */
package com.iot.glb.bean;

import java.io.Serializable;

/**
 * Detail and status of one of my loan applications.
 */
public class LoanDetail implements Serializable {

    /**
     * Keeping this id fixed lets instances serialized earlier still deserialize while the field
     * list stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private String androidpaymenturl;
    private String createtime;
    private String failinfo;
    private String imagepath;
    private String instruction;
    /**
     * isprompt is a String, not a boolean, so its value must be compared as text; null means it
     * was not provided.
     */
    private String isprompt;
    private String largeloan;
    /**
     * Amount and term are kept as text, so arithmetic on them needs parsing first;
     * Integer.parseInt throws NumberFormatException on null or an empty string.
     */
    private String loanamount;
    private String loanlong;
    private String loanpurpose;
    private String othercomment;
    private String otherurl;
    private String producttype;
    private String ratetype;
    private String refproductid;
    private String source;
    private String strategyurl;
    private String successinfo;
    /**
     * userbstate holds the status as free text; no enum or set of allowed values is enforced here.
     */
    private String userbstate;
    private String userpress;

    public String getAndroidpaymenturl() {
        return androidpaymenturl;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getFailinfo() {
        return failinfo;
    }

    public String getImagepath() {
        return imagepath;
    }

    public String getInstruction() {
        return instruction;
    }

    public String getIsprompt() {
        return isprompt;
    }

    public String getLargeloan() {
        return largeloan;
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

    public String getOthercomment() {
        return othercomment;
    }

    public String getOtherurl() {
        return otherurl;
    }

    public String getProducttype() {
        return producttype;
    }

    public String getRatetype() {
        return ratetype;
    }

    public String getRefproductid() {
        return refproductid;
    }

    public String getSource() {
        return source;
    }

    public String getStrategyurl() {
        return strategyurl;
    }

    public String getSuccessinfo() {
        return successinfo;
    }

    public String getUserbstate() {
        return userbstate;
    }

    public String getUserpress() {
        return userpress;
    }
}
