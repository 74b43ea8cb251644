/*
 * An axis-aligned box given by its lower-left corner, width and height.
 */
package com.velviren.framework.math;

public class Rectangle {
	public final Vector2 lowerLeft;
	public float width, height;

	public Rectangle(float x, float y, float width, float height) {
		this.lowerLeft = new Vector2(x, y);
		this.width = width;
		this.height = height;
	}
}
