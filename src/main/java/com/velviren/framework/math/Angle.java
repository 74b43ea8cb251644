package com.velviren.framework.math;

/**
 * Manage rotations, angles, distance between angles....
 */
public class Angle {

    static public final int SAME_DIRECTION = 0;
    static public final int OPPOSITE_DIRECTION = 1;
    static public final int DIFFERENT_DIRECTION = 2;

    static public final int ROTATE_CW = 1;
    static public final int ROTATE_CCW = 2;

    /**
     * @return Angle normalized [0,360]
     */
    static public float normalizeAngle(float angle) {
        // Result can be exactly 0 or exactly 360, since neither loop moves those values. Example:
        // -30 becomes 330 and 725 becomes 5. Loop count grows with the size of the input.
        while (angle < 0.0f)
            angle += 360.0f;
        while (angle > 360.0f)
            angle -= 360.0f;
        return angle;
    }

    /**
     * 	Determines the direction in which to rotate an item, clock wise or
     * 	counter clock wise
     *
     * 	@param from Must be in [0,360 ]
     * 	@param to Must be in [0,360 ]
     *
     * 	@return ROTATE_CCW if the normalized difference from - to is at most 180,
     * 	ROTATE_CW otherwise
     */
    static public int rotationDirection(float from, float to) {
        from = normalizeAngle(from);
        to = normalizeAngle(to);
        // Example: from 10, to 350 gives -340, which normalizes to 20, so ROTATE_CCW. Swapping
        // them gives 340, so ROTATE_CW.
        float diff = from - to;
        diff = normalizeAngle(diff);
        return (diff <= 180.0f ? ROTATE_CCW : ROTATE_CW);
    }

    /**
     * Checks if two angles ([0-360]) are oriented in the same direction,
     * oriented in opposite directions, or not in the same directions at all,
     * allowing an error of +/- err degrees.
     *
     * @param angle1 The angles to compare
     * @param angle2
     * @param err The maximum error on the angle 340 is similar to 350/0 with an err of 10
     * degrees.
     *
     * The angles need to be in the range 0->360. The test might fail
     * otherwise.
     */
    static public int similarAngles(float angle1, float angle2, float err) {
        float angle = angle1;
        float toAngle = angle2;
        float delta = angle - toAngle;
        // The ±360 bounds catch pairs across the 0/360 seam. Example: 355 and 5 give delta 350,
        // which is at least 360 - 10 with err 10.
        if ((delta <= err && delta >= -err) || (delta >= 360.0f - err) || (delta <= -360.0f + err)) {
            return SAME_DIRECTION;
        }

        // Opposite?
        //
        // If two items don't have the same direction, rotate one angle by
        // 180 degrees and check whether the angles line up.
        //

        angle = (angle - 180) < 0 ? (angle - 180 + 360) : (angle - 180);

        //angle is now opposite of it's original value

        delta = angle - toAngle;
        if ((delta <= err && delta >= -err) || (delta >= 360.0f - err) || (delta <= -360.0f + err)) {
            return OPPOSITE_DIRECTION;
        } else {
            // not in the same or opposite direction;
            return DIFFERENT_DIRECTION;
        }
    }

    /**
     * Get the minimum distance between two angles.
     *
     * @param angle1 The angles to compare
     * @param angle2
     * @return The difference. 0 if the angles are the same. This will be in the
     * range 0 to 180.
     *
     */
    static public float getAngleDifference(float angle1, float angle2) {
        // Inputs are expected in [0,360]. One +360 step only lifts differences down to -360.
        // Example: 10 and 350 give -340, then 20; 350 and 10 give 340, then 20.
        float diff = angle1 - angle2;
        if (diff < 0) {
            diff += 360;
        }
        if (diff > 180) {
            diff = 360 - diff;
        }
        return diff;
    }

}
