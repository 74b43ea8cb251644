/*
 * Reads and writes named numbers and flags that outlive the process; the tests show settings,
 * inventory counts and achievement flags kept here.
 */
package com.velviren.framework;

/**
 * Persistent key-value store. A missing key reads as 0 or false unless a default is given.
 */
public interface Storage {
	public int getInt(String key);

	public int getInt(String key, int defValue);

	public long getLong(String key);

	public long getLong(String key, long defValue);

	public float getFloat(String key);

	public boolean getBoolean(String key);

	public void putInt(String key, int value);

	public void putLong(String key, long value);

	public void putFloat(String key, float value);

	public void putBoolean(String key, boolean value);
}
