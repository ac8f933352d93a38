/*
 * Write-only application record: eight String fields with setters and no getters. Code in this
 * class never reads them back, so they leave the object only through serialization or reflection.
 */
package com.iot.glb.bean;

import java.io.Serializable;

/**
 * The loan part of an application.
 */
public class LoanForm implements Serializable {

    /**
     * A fixed id keeps the serialized form stable while the field set stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private String loanamount;
    private String loanlong;
    private String loanpurpose;
    private String module;
    private String productId;
    private String producttypeId;
    /**
     * Repayment amount and month are text like the rest, so no rounding or range check happens
     * here.
     */
    private String repaymentamount;
    private String repaymentmonth;

    public void setLoanamount(String loanamount) {
        this.loanamount = loanamount;
    }

    public void setLoanlong(String loanlong) {
        this.loanlong = loanlong;
    }

    public void setLoanpurpose(String loanpurpose) {
        this.loanpurpose = loanpurpose;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProducttypeId(String producttypeId) {
        this.producttypeId = producttypeId;
    }

    public void setRepaymentamount(String repaymentamount) {
        this.repaymentamount = repaymentamount;
    }

    public void setRepaymentmonth(String repaymentmonth) {
        this.repaymentmonth = repaymentmonth;
    }
}
