package com.iot.glb.bean;

/**
 * Reply of the my-bills service (no screen reads it).
 */
public class BillListModel {
}
