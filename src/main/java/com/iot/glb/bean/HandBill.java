package com.iot.glb.bean;

/**
 * A bill entered by hand, sent as the HandBill data (no screen builds one).
 */
public class HandBill {
}
