package com.iot.glb.base;

import android.app.Application;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The application, plus one process-wide key→Object store that screens use to hand values to
 * each other (loan amount and term, product, refresh flags, location, server config ...).
 * Every put/get/has/clear name below works on that same store; values may be null. The members
 * are static, so both CreditApplication.putValue(..) and getInstance().putValue(..) work.
 */
public class CreditApplication extends Application {

	private static CreditApplication instance;
	private static final Map<String, Object> values = Collections.synchronizedMap(new HashMap<String, Object>());

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static CreditApplication getInstance() {
		return instance;
	}

	public static void put(String key, Object value) {
		values.put(key, value);
	}

	public static Object get(String key) {
		return values.get(key);
	}

	public static boolean containsKey(String key) {
		return values.containsKey(key);
	}

	/**
	 * Empties the whole store.
	 */
	public static void clearData() {
		values.clear();
	}

	// Other names for the same four operations
	public static void putValue(String key, Object value) { put(key, value); }
	public static void putData(String key, Object value) { put(key, value); }
	public static void putParam(String key, Object value) { put(key, value); }
	public static void putGlobalValue(String key, Object value) { put(key, value); }
	public static void putTempObj(String key, Object value) { put(key, value); }
	public static void putStatisticsParam(String key, Object value) { put(key, value); }
	public static void setStatisticsValue(String key, Object value) { put(key, value); }

	public static Object getValue(String key) { return get(key); }
	public static Object getData(String key) { return get(key); }
	public static Object getGlobalValue(String key) { return get(key); }
	public static Object getTempObject(String key) { return get(key); }

	public static boolean hasValue(String key) { return containsKey(key); }
	public static boolean hasData(String key) { return containsKey(key); }
	public static boolean hasKey(String key) { return containsKey(key); }
	public static boolean containsData(String key) { return containsKey(key); }
	public static boolean contains(String key) { return containsKey(key); }
	public static boolean isHaveMemeberByKey(String key) { return containsKey(key); }

	public static void resetData() { clearData(); }
	public static void clearStatisticsParams() { clearData(); }
}
