/*
 * Hands the game the touch and key events gathered since its previous call, with each touch
 * reduced to a type, a pointer id and pixel coordinates.
 */
package com.velviren.framework;

import android.view.KeyEvent;

import java.util.List;

/**
 * Events are buffered as they arrive; each get call hands over what came since the last one.
 */
public interface Input {
	public static class TouchEvent {
		public static final int TOUCH_DOWN = 0;
		public static final int TOUCH_UP = 1;
		public static final int TOUCH_DRAGGED = 2;

		public int type;
		/**
		 * View pixels, y growing downward.
		 */
		public int x, y;
		public int pointer;
	}

	public List<TouchEvent> getTouchEvents();

	public List<KeyEvent> getKeyEvents();
}
