/*
 * Base for collectible items placed on maze paths. make builds one by reflection, sets its
 * position, then calls init so the subclass can pick its texture.
 */
package com.velviren.themaze.maze;

import com.velviren.framework.gl.Texture;
import com.velviren.framework.gl.TextureRegion;
import com.velviren.framework.math.Vector2;

import java.util.Random;

public abstract class MazeItem {
	protected static Random rand = new Random();

	public Vector2 position;
	public abstract void init ();
	public abstract void touched (Maze maze);
	public abstract PowerUp getPowerUp();

	public Texture texture;
	public TextureRegion textureRegion;

	// make item
	public static <T extends MazeItem> MazeItem make (Class<T> type, Vector2 position) {

		MazeItem mi;
		try {
			// Needs an accessible no-argument constructor; the checked reflection errors are
			// rethrown unchecked.
			mi = type.newInstance();
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		}
		mi.position = position;
		mi.init();
		return mi;
	}
}
