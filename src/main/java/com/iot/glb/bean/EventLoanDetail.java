package com.iot.glb.bean;

/**
 * EventBus event posted when the exit survey is confirmed.
 */
public class EventLoanDetail {
}
