package com.iot.glb.bean;

/**
 * A row of the bill repayment service (no screen reads it).
 */
public class RepayBillBean {
}
