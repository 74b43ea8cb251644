/*
 * Holds the GUI frustum size of 320 by 480 and fixed rectangles for the end-of-level and pause
 * screens, all in the same lower-left-origin GUI units that GameGuiRenderer uses.
 */
package com.velviren.themaze;

import com.velviren.framework.math.Rectangle;
import com.velviren.framework.math.Vector2;

public class Gui {
	static final float FRUSTUM_WIDTH = 320;
	static final float FRUSTUM_HEIGHT = 480;
	static final float FRUSTUM_HEIGHT_COMPENSATE = 30;
	/**
	 * Starts at x 175 and covers exactly the same area as nextButton.
	 */
	public static Rectangle replayButton = new Rectangle(20+155, 100, 100, 52);
	public static Rectangle nextButton = new Rectangle(20+155, 100, 100, 52);
	public static Rectangle endRateButton = new Rectangle(20+35, 100, 100, 52);
	public static Rectangle shareButton = new Rectangle(20+100, 20, 100, 52);
	public static final Vector2 pausedWheelPos = new Vector2(300, 20);
	public static final Rectangle pausedList = new Rectangle(225, 5, 40, 40);
	public static final Rectangle pausedReplay = new Rectangle(240, 45, 40, 40);
	public static final Rectangle pausedPlay = new Rectangle(280, 60, 40, 40);
	/**
	 * The end panel spans x 35 to 295 and y 80 to 425.
	 */
	public static Rectangle endPanel = new Rectangle(35, 80, 260, 345);	
}
