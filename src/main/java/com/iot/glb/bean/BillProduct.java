package com.iot.glb.bean;

/**
 * A row of the bill list service (no screen reads it).
 */
public class BillProduct {
}
