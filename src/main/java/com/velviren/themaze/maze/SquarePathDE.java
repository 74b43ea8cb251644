package com.velviren.themaze.maze;

import com.velviren.framework.math.Vector2;

public class SquarePathDE extends MazePath {
    float x1, y1;

    @Override
    public eType getType() {
        return MazePath.eType.eSquareDE;
    }

    public SquarePathDE(Node start, Node end, float x1, float y1) {
        super(start, end);
        this.x1 = x1;
        this.y1 = y1;
    }

    @Override
    public void getPoint(float t, Vector2 target) {
        // Cubic Bezier with control points start, (x1,y1), end, end. t=0 gives start and t=1 gives
        // end.
        float t_11 = 1 - t ;
        float t_12 = t_11 * t_11;
        float t_13 = t_12 * t_11;

        float t2 = t*t;
        float t3 = t2*t;

        target.x = t_13 * start.posX + 3 * t_12 * t  * x1 + 3 * t_11 * t2 * end.posX + t3 * end.posX;
        target.y = t_13 * start.posY + 3 * t_12 * t  * y1 + 3 * t_11 * t2 * end.posY + t3 * end.posY;
    }

    @Override
    public void getTangent(float t, Vector2 target) {
        // The curve's derivative divided by 3(1-t), so it keeps a direction at the doubled end. At
        // t=0 it is (x1-start) and at t=1 it is 2*(end-x1).
        float t_11 = 1 - t ;
        target.x = t_11 * (x1 - start.posX) + t * 2.0f * ( end.posX - x1 );
        target.y = t_11 * (y1 - start.posY) + t * 2.0f * ( end.posY - y1 );
    }
}
