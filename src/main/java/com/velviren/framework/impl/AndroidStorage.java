/*
 * Backs Storage with SharedPreferences. Reads fall back to zero or false, and every put opens an
 * editor and commits one value.
 */
package com.velviren.framework.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.velviren.framework.Storage;

/**
 * The application's default preferences, the same file Settings uses.
 */
public class AndroidStorage implements Storage {
	SharedPreferences preferences;

	public AndroidStorage(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	@Override
	public int getInt(String key) {
		return getInt(key, 0);
	}

	@Override
	public int getInt(String key, int defValue) {
		// SharedPreferences throws ClassCastException when the key holds a value of another type.
		return preferences.getInt(key, defValue);
	}

	@Override
	public long getLong(String key) {
		return getLong(key, 0);
	}

	@Override
	public long getLong(String key, long defValue) {
		return preferences.getLong(key, defValue);
	}

	@Override
	public float getFloat(String key) {
		// Floats have no overload that takes a caller's default; a missing key always reads as 0.
		return preferences.getFloat(key, 0);
	}

	@Override
	public boolean getBoolean(String key) {
		return preferences.getBoolean(key, false);
	}

	@Override
	public void putInt(String key, int value) {
		// commit writes on the calling thread and returns after the value is stored, so each put
		// is a separate write.
		preferences.edit().putInt(key, value).commit();
	}

	@Override
	public void putLong(String key, long value) {
		preferences.edit().putLong(key, value).commit();
	}

	@Override
	public void putFloat(String key, float value) {
		preferences.edit().putFloat(key, value).commit();
	}

	@Override
	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}
}
