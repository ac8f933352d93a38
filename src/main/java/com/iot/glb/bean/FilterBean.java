/*
 * Every field is a String with a matching getter and setter, and none of them validates, trims or
 * parses. Amounts and durations therefore stay as text, no conversion happens in this class, and
 * null means a field was never filled.
 */
package com.iot.glb.bean;

/**
 * The loan recommendation form, shown back to the user and sent to the filter search.
 */
public class FilterBean {

    private String city;
    /**
     * havacreditcard keeps its spelling as it stands, and its accessors follow it as
     * getHavacreditcard and setHavacreditcard.
     */
    private String havacreditcard;
    private String idcard;
    /**
     * loanamount, loanlong and mobilelong are text, not numbers, so comparing or sorting them
     * needs a conversion first: as Strings, "9" sorts after "10".
     */
    private String loanamount;
    private String loanlong;
    private String mobilelong;
    private String name;
    private String usertype;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getHavacreditcard() {
        return havacreditcard;
    }

    public void setHavacreditcard(String havacreditcard) {
        this.havacreditcard = havacreditcard;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getLoanamount() {
        return loanamount;
    }

    public void setLoanamount(String loanamount) {
        this.loanamount = loanamount;
    }

    public String getLoanlong() {
        return loanlong;
    }

    public void setLoanlong(String loanlong) {
        this.loanlong = loanlong;
    }

    public String getMobilelong() {
        return mobilelong;
    }

    public void setMobilelong(String mobilelong) {
        this.mobilelong = mobilelong;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }
}
