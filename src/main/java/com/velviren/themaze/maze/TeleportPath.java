/*
 * Path that jumps between its two nodes with no points in between: t below 0.5 maps to the start
 * and anything else to the end. The closest-point search snaps to 0 or 1 the same way.
 */
package com.velviren.themaze.maze;

import com.velviren.framework.math.Vector2;

public class TeleportPath extends MazePath {

    @Override
    public eType getType() {
        return MazePath.eType.eTeleport;
    }

    public TeleportPath(Node start, Node end) {
        super(start, end);
    }

    @Override
    public void getPoint(float t, Vector2 point) {
        if( t < 0.5f ) point.set( start.posX, start.posY );
        else
            point.set( end.posX, end.posY );

    }

    //Return no tangent
    @Override
    public void getTangent(float t, Vector2 tangent) {
        tangent.y = tangent.x = 0.0f;
    }

    @Override
    public float getClosestPoint(float t, Vector2 outPoint) {
        if( t < 0.5f ) return 0.0f;
        else
            return 1.0f;
    }
}
