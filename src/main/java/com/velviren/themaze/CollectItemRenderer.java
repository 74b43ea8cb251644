/*
 * Plays a half-second bounce that moves value.x from 20 toward 60 while y stays 0, advanced by
 * update until the time runs out.
 */
package com.velviren.themaze;

import com.velviren.framework.math.ValueInterpolator;
import com.velviren.framework.math.Vector2;
import com.velviren.themaze.maze.MazeItem;

public class CollectItemRenderer {

    Vector2 value = new Vector2();

    private ValueInterpolator interpolator;

    private static final float ANIMATION_TIME = 0.5f;
    float time;
    MazeItem item;

    public CollectItemRenderer(MazeItem item) {
        this.item = item;
        this.interpolator = ValueInterpolator.makeBounceInterpolator(ANIMATION_TIME, new Vector2(20, 0), new
                Vector2(60, 0));
        time = 0f;
    }

    public boolean update(float deltaTime) {

        time += deltaTime;

        // Past 0.5 s update returns false without interpolating, so value keeps the last in-range
        // position rather than exactly 60.
        if (time > ANIMATION_TIME) {
            return false;
        }

        interpolator.getInterpolation(time, value);
        return true;
    }
}
