/*
 * Tests whether a point lies within a rectangle by comparing it with the lower-left corner and the
 * far edges.
 */
package com.velviren.framework.math;

public class OverlapTester {
	/**
	 * Edges count as inside.
	 */
	public static boolean pointInRectangle(Rectangle r, Vector2 p) {
		return r.lowerLeft.x <= p.x && r.lowerLeft.x + r.width >= p.x
				&& r.lowerLeft.y <= p.y && r.lowerLeft.y + r.height >= p.y;
	}
}
