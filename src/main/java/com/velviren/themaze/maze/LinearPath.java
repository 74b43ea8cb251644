/*
 * Straight path between two nodes, where each point blends start and end linearly in t.
 */
package com.velviren.themaze.maze;

import com.velviren.framework.math.Vector2;

public class LinearPath extends MazePath {
	public LinearPath(Node start, Node end) {
		super(start, end);
	}

	@Override
	public	 eType getType() { return eType.eLinear; }

	@Override
	public void getPoint(float t, Vector2 point) {
		point.x = start.posX * (1.0f - t) + end.posX * t;
		point.y = start.posY * (1.0f - t) + end.posY * t;
	}

	@Override
	public void getTangent(float t, Vector2 tangent) {
		// The tangent is the constant vector from start to end, not normalized.
		tangent.x = end.posX - start.posX;
		tangent.y = end.posY - start.posY;
	}
}
