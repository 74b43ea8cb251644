package com.velviren.framework.math;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

/**
 * Maps elapsed seconds to a point between start and end, with its progress shaped by an Android
 * Interpolator curve.
 */
public class ValueInterpolator {

    /**
     * Set only by the make factories. The private constructor leaves it null, so every instance
     * must come from a make method.
     */
    private Interpolator interpolator;
    private Vector2 start = new Vector2();
    private Vector2 end = new Vector2();
    /**
     * Seconds; input is divided by it. A duration of 0 with input 0 gives 0/0, which is NaN in
     * float.
     */
    private float duration;

    /**
     * start and end are written into vectors this object allocates, so the fields never alias the
     * caller's vectors.
     */
    private ValueInterpolator(float duration, Vector2 start, Vector2 end) {
        this.duration = duration;
        this.start.set(start);
        this.end.set(end);
    }

    /**
     * @param duration
     *          The duration of the animation from start to end in seconds
     * @param start
     *          The start value
     * @param end
     *          The end value
     */
    public static ValueInterpolator makeAccelerateDecelerateInterpolator(float duration, Vector2 start, Vector2 end) {
        ValueInterpolator valueInterpolator = new ValueInterpolator(duration, start, end);
        valueInterpolator.interpolator = new AccelerateDecelerateInterpolator();
        return valueInterpolator;
    }

    /**
     * @param duration
     *          The duration of the animation from start to end in seconds
     * @param start
     *          The start value
     * @param end
     *          The end value
     */
    public static ValueInterpolator makeAccelerateInterpolator(float duration, Vector2 start, Vector2 end) {
        ValueInterpolator valueInterpolator = new ValueInterpolator(duration, start, end);
        valueInterpolator.interpolator = new AccelerateInterpolator();
        return valueInterpolator;
    }

    /**
     * @param duration
     *          The duration of the animation from start to end in seconds
     * @param start
     *          The start value
     * @param end
     *          The end value
     */
    public static ValueInterpolator makeDecelerateInterpolator(float duration, Vector2 start, Vector2 end) {
        ValueInterpolator valueInterpolator = new ValueInterpolator(duration, start, end);
        valueInterpolator.interpolator = new DecelerateInterpolator();
        return valueInterpolator;
    }

    /**
     * @param duration
     *          The duration of the animation from start to end in seconds
     * @param start
     *          The start value
     * @param end
     *          The end value
     */
    public static ValueInterpolator makeOvershootInterpolator(float duration, Vector2 start, Vector2 end) {
        ValueInterpolator valueInterpolator = new ValueInterpolator(duration, start, end);
        valueInterpolator.interpolator = new OvershootInterpolator();
        return valueInterpolator;
    }

    /**
     * @param duration
     *          The duration of the animation from start to end in seconds
     * @param start
     *          The start value
     * @param end
     *          The end value
     */
    public static ValueInterpolator makeAnticipateInterpolator(float duration, Vector2 start, Vector2 end) {
        ValueInterpolator valueInterpolator = new ValueInterpolator(duration, start, end);
        valueInterpolator.interpolator = new AnticipateInterpolator();
        return valueInterpolator;
    }

    /**
     * @param duration
     *          The duration of the animation from start to end in seconds
     * @param start
     *          The start value
     * @param end
     *          The end value
     */
    public static ValueInterpolator makeAnticipateOvershootInterpolator(float duration, Vector2 start, Vector2 end) {
        ValueInterpolator valueInterpolator = new ValueInterpolator(duration, start, end);
        valueInterpolator.interpolator = new AnticipateOvershootInterpolator();
        return valueInterpolator;
    }

    /**
     * @param duration
     *          The duration of the animation from start to end in seconds
     * @param start
     *          The start value
     * @param end
     *          The end value
     * @param tension
     *          Amount of anticipation/overshoot. When tension equals 0.0f, there is no anticipation/overshoot
     *          and the interpolator becomes a simple acceleration interpolator
     */
    public static ValueInterpolator makeAnticipateOvershootInterpolator(float duration, Vector2 start, Vector2 end, float tension) {
        ValueInterpolator valueInterpolator = new ValueInterpolator(duration, start, end);
        // Per the parameter doc, tension 0 removes anticipation and overshoot.
        valueInterpolator.interpolator = new AnticipateOvershootInterpolator(tension);
        return valueInterpolator;
    }

    /**
     * @param duration
     *          The duration of the animation from start to end in seconds
     * @param start
     *          The start value
     * @param end
     *          The end value
     */
    public static ValueInterpolator makeBounceInterpolator(float duration, Vector2 start, Vector2 end) {
        ValueInterpolator valueInterpolator = new ValueInterpolator(duration, start, end);
        valueInterpolator.interpolator = new BounceInterpolator();
        return valueInterpolator;
    }

    /**
     * @param duration
     *          The duration of the animation from start to end in seconds
     * @param start
     *          The start value
     * @param end
     *          The end value
     * @param cycles
     *          The number of cycles the animation does
     */
    public static ValueInterpolator makeCycleInterpolator(float duration, Vector2 start, Vector2 end
                                                          , float cycles) {
        ValueInterpolator valueInterpolator = new ValueInterpolator(duration, start, end);
        // CycleInterpolator yields sin(2π·cycles·t), so the factor swings between -1 and 1. The
        // output then oscillates around start, reaching start - (end - start) at the negative
        // peak.
        valueInterpolator.interpolator = new CycleInterpolator(cycles);
        return valueInterpolator;
    }

    /**
     * input is elapsed seconds and is not clamped below 0. The returned factor can leave [0,1] for
     * anticipate, overshoot and cycle curves, so output can pass beyond end or before start.
     */
    public float getInterpolation(float input, Vector2 output) {

        float factor;

        // Strictly greater, so input equal to duration still goes through the curve with 1.0. Past
        // that, output snaps to end and 1 is returned.
        if (input > duration) {
            output.set(end);
            factor = 1.0f;
        } else {
            factor = interpolator.getInterpolation(input / duration);
            // Linear blend per axis. Example: start (20,0), end (60,0), factor 0.5 gives (40,0).
            output.set((start.x * (1.0f - factor) + end.x * factor), (start.y * (1.0f - factor) + end.y * factor));
        }

        return factor;
    }

}
