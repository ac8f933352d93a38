package com.iot.glb.bean;

/**
 * Reply of the bill history service (no screen reads it).
 */
public class BillHistory {
}
