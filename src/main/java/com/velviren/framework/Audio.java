/*
 * Loads short sounds from asset files and returns handles that play them.
 */
package com.velviren.framework;

public interface Audio {
	/**
	 * @param fileName path under the assets folder
	 */
	public Sound newSound(String fileName);
}
