/*
 * One state of the game, updated and drawn each frame, told when the app pauses or resumes, and
 * asked first about the back key.
 */
package com.velviren.framework;

public abstract class Screen {
	protected final Game game;

	public Screen(Game game) {
		this.game = game;
	}

	public abstract void update(float deltaTime);

	public abstract void present(float deltaTime);

	public abstract void pause();

	public abstract void resume();

	public abstract void dispose();

	/**
	 * @return true when the screen handled the back key
	 */
	public abstract boolean onKeyBackPressed();
}
