/*
 * Base for a maze edge between two Node objects, where subclasses map a parameter t in [0,1] to a
 * position and tangent. The constructor registers the path with both nodes, so each node lists
 * every edge that touches it. getClosestPoint searches along t through getPoint, and getOtherEnd
 * steps from one node to the other.
 */
package com.velviren.themaze.maze;

import com.velviren.framework.math.Vector2;

import java.security.InvalidParameterException;

public abstract class MazePath {
    Node start, end;

    public final static float CLOSEST_ERR = 0.00001f;

    public static enum eType
    {
        eLinear,
        eSquareDS,  //Square Bezier controlled by Distance Start
        eSquareDE,  //Square Bezier controlled by Distance End
        eCubic,     //Cubic Bezier
        eTeleport
    };

    public abstract eType getType();

    public MazePath(Node start, Node end) {
        this.start = start;
        this.end = end;

        start.addPath(this);
        end.addPath(this);
    }

    public void getPoint(float t, Vector2 point) {
    }

    public void getTangent(float t, Vector2 tangent) {
    }

    /**
     * Hill-climbs from the given t toward the point nearest outPoint, which is only read. If the
     * left or right sample, clamped to [0,1], is closer than the centre, t moves there. Otherwise
     * the step halves, starting at 0.1, until it drops below CLOSEST_ERR. The result is a local
     * minimum near the starting t.
     */
    public float getClosestPoint(float t, Vector2 outPoint) {
        float interval = 0.1f;
        Vector2 p = new Vector2();
        Vector2 p_left = new Vector2();
        Vector2 p_right = new Vector2();
        while(interval > CLOSEST_ERR) {
            float t_left = t-interval;
            float t_right = t+interval;
            if( t_left < 0.0f ) t_left = 0.0f;  //clamp to min coordinate
            if( t_right > 1.0f ) t_right = 1.0f;//clamp to max coordinate

            getPoint( t_left, p_left );//left
            getPoint( t, p );          //center point
            getPoint( t_right, p_right );//right

            float dist_left = outPoint.distSquared(p_left);
            float dist_center = outPoint.distSquared(p);
            float dist_right = outPoint.distSquared(p_right);

            if( dist_left < dist_center ) t = t_left;
            else if( dist_right < dist_center ) t = t_right;
            else
                interval /= 2.0f;
        }

        return t;
    }

    public Node getOtherEnd(Node node) {
        if( node == start ) return end;
        else if( node == end ) return start;
        else
            throw new InvalidParameterException();
    }
}
