/*
 * Gives screens the input source and lets them switch the current screen.
 */
package com.velviren.framework;

public interface Game {
	public Input getInput();

	public void setScreen(Screen screen);

	public Screen getStartScreen();
}
