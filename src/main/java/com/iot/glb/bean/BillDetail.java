package com.iot.glb.bean;

/**
 * Reply of the bill detail service (no screen reads it).
 */
public class BillDetail {
}
