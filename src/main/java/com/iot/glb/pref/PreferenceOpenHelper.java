/*
 * Opens one private SharedPreferences file when constructed and gives subclasses typed get and put
 * helpers for it. Each put commits through apply(), so the new value can be read back at once from
 * memory while the disk write finishes in the background.
 */
package com.iot.glb.pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to one private SharedPreferences file, named by the subclass.
 */
public class PreferenceOpenHelper {

	private final SharedPreferences prefs;

	public PreferenceOpenHelper(Context context, String prfsName) {
		// MODE_PRIVATE limits the file to this app.
		prefs = context.getSharedPreferences(prfsName, Context.MODE_PRIVATE);
	}

	protected void putString(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	protected String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	protected void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}

	protected boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	protected void putInt(String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}

	protected int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}
}
