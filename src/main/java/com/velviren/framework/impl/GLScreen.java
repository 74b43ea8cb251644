/*
 * Base for screens that draw with GL; the game passed in must be a GLGame, or the cast fails.
 */
package com.velviren.framework.impl;

import com.velviren.framework.Game;
import com.velviren.framework.Screen;

public abstract class GLScreen extends Screen {
	protected final GLGraphics glGraphics;

	public GLScreen(Game game) {
		super(game);
		glGraphics = ((GLGame) game).getGLGraphics();
	}
}
