/*
 * A loaded sound that can be started at a given volume.
 */
package com.velviren.framework;

public interface Sound {
	/**
	 * @param volume 0 to 1
	 */
	public void play(float volume);
}
