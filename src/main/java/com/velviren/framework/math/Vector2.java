/*
 * A mutable 2D vector whose arithmetic changes this instance and returns it, so calls chain, as in
 * touch.add(position).sub(...). Pass a copy to keep the original.
 */
package com.velviren.framework.math;

public class Vector2 {
	public float x, y;

	public Vector2() {
	}

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public Vector2 set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public Vector2 set(Vector2 other) {
		return set(other.x, other.y);
	}

	public Vector2 add(float x, float y) {
		this.x += x;
		this.y += y;
		return this;
	}

	public Vector2 add(Vector2 other) {
		return add(other.x, other.y);
	}

	public Vector2 sub(float x, float y) {
		this.x -= x;
		this.y -= y;
		return this;
	}

	public Vector2 sub(Vector2 other) {
		return sub(other.x, other.y);
	}

	public Vector2 mul(float scalar) {
		this.x *= scalar;
		this.y *= scalar;
		return this;
	}

	/**
	 * A zero vector stays zero.
	 */
	public Vector2 nor() {
		float len = (float) Math.sqrt(x * x + y * y);
		if (len != 0) {
			this.x /= len;
			this.y /= len;
		}
		return this;
	}

	/**
	 * Degrees from the x axis, counter-clockwise, in [0,360).
	 */
	public float angle() {
		// atan2 gives -180..180, so negative angles are shifted up; (0,-1) gives -90, which
		// becomes 270.
		float angle = (float) Math.toDegrees(Math.atan2(y, x));
		if (angle < 0)
			angle += 360;
		return angle;
	}

	public float dist(Vector2 other) {
		return (float) Math.sqrt(distSquared(other));
	}

	/**
	 * Squared distance skips the square root when only comparisons are needed.
	 */
	public float distSquared(Vector2 other) {
		return distSquared(other.x, other.y);
	}

	public float distSquared(float x, float y) {
		float distX = this.x - x;
		float distY = this.y - y;
		return distX * distX + distY * distY;
	}
}
