/*
 * Keeps a time in seconds that update moves by deltaTime scaled by a rate, either counting down to
 * zero or up to an alarm time, and calls an optional ClockAlarm once the limit is reached.
 * Instances come only from the static factories; after the alarm fires or stop is called the clock
 * is in eStop, where a further update throws.
 */
package com.velviren.themaze;

/**
 * A clock with time (secs).
 * It can be either a count down timer or a chronometer
 */
public class Clock {

    enum Type {
        eCountUp, eCountDown, eStop
    }

    interface ClockAlarm {
        void alarm();
    }

    private float time;
    private float rate;
    private Type type;
    private float chronometerAlarm;

    /**
     * Null for the plain chronometer, which is why update checks it before calling.
     */
    private Clock.ClockAlarm alarm;

    private Clock() {
    }

    /**
     * Create a count down timer
     *
     * @param time  (seconds >= 0)
     * @param alarm Call when 0
     */
    public static Clock makeCountDownFrom(float time, ClockAlarm alarm) {
        Clock clock = new Clock();
        clock.time = time;
        clock.rate = 1.0f;
        clock.type = Type.eCountDown;
        clock.alarm = alarm;
        return clock;
    }

    /**
     * Create an chronometer. You will need to call update ..
     */
    public static Clock makeChronometer() {
        Clock clock = new Clock();
        clock.time = 0;
        clock.rate = 1.0f;
        clock.type = Type.eCountUp;
        // An infinite alarm time means time >= chronometerAlarm never holds, so this clock never
        // stops by itself.
        clock.chronometerAlarm = Float.POSITIVE_INFINITY;

        return clock;
    }

    /**
     * @param time  The time alarm
     * @param alarm Callled when passes time x
     */
    public static Clock makeChronometer(float time, ClockAlarm alarm) {
        Clock clock = new Clock();
        clock.time = 0;
        clock.rate = 1.0f;
        clock.type = Type.eCountUp;
        clock.chronometerAlarm = time;
        clock.alarm = alarm;
        return clock;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public void addTime(float time) {
        this.time += time;
    }

    /**
     * Sets only time and leaves type alone, so a stopped clock stays stopped.
     */
    public void reset() {
        setTime(0.0f);
    }

    public void stop() {
        type = Type.eStop;
    }

    public void setRate(float r) {
        this.rate = r;
    }

    public float getRate() {
        return this.rate;
    }

    /**
     * @return Always true.
     */
    public boolean update(float deltaTime) {

        // A rate of 0.5 turns a 0.2 s frame into 0.1 s.
        deltaTime *= rate;

        switch (type) {
            case eCountUp: {
                time += deltaTime;
                if (time >= chronometerAlarm) {
                    type = Type.eStop;
                    if (alarm != null) {
                        alarm.alarm();
                    }
                }
            }
            break;
            case eCountDown: {
                time -= deltaTime;

                // The last step can overshoot: from 0.5 a 0.6 s step leaves -0.1; a clock made
                // with time 0 fires on its first update.
                if (time <= 0) {
                    type = Type.eStop;
                    if (alarm != null) {
                        alarm.alarm();
                    }
                }
            }
            break;
            case eStop: {
                throw new IllegalStateException();
            }
        }
        return true;
    }

    public String getString() {
        // Truncates to whole seconds: 125.7 gives 2 and 5, shown as 2:05, and -0.1 shows 0:00.
        long min = (long) time / 60;
        long sec = (long) time % 60;
        return String.format("%d:%02d", min, sec);
    }

    @Override
    public String toString() {
        return getString();
    }
}
