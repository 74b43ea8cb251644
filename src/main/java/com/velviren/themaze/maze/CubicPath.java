/*
 * Cubic Bézier path from the start node to the end node, bent by two control points (x1, y1) and
 * (x2, y2), with t running from 0 at the start to 1 at the end.
 */
package com.velviren.themaze.maze;

import com.velviren.framework.math.Vector2;

public class CubicPath extends MazePath {
	float x1, y1, x2, y2;

	public CubicPath(Node start, Node end, float x1, float y1, float x2, float y2) {
		super(start, end);
		this.x1 = x1;
		this.x2 = x2;
		this.y1 = y1;
		this.y2 = y2;
	}

	@Override
	public eType getType() {
		return eType.eCubic;
	}

	@Override
	public void getPoint(float t, Vector2 point) {
		float t_12 = (1 - t) * (1 - t);
		float t_13 = t_12 * (1 - t);
		float t2 = t * t;
		float t3 = t2 * t;
		point.x = start.posX * t_13 + x1 * 3 * t_12 * t + x2 * 3 * (1.0f - t) * t2 + end.posX * t3;
		point.y = start.posY * t_13 + y1 * 3 * t_12 * t + y2 * 3 * (1.0f - t) * t2 + end.posY * t3;
	}

	@Override
	public void getTangent(float t, Vector2 tangent) {
		float t_12 = (1 - t) * (1 - t);
		float t2 = t * t;
		// Derivative of the curve, not normalized: at t = 0 it is 3 × (control1 − start), so its
		// length changes along the path.
		tangent.x = t_12 * 3 * (x1 - start.posX) + 2 * (1.0f - t) * t * 3 * (x2 - x1) + t2 * 3 * (end.posX - x2);

		tangent.y = t_12 * 3 * (y1 - start.posY) + 2 * (1.0f - t) * t * 3 * (y2 - y1) + t2 * 3 * (end.posY - y2);

	}
}
