package com.lanvavik.animation;

import android.animation.TimeInterpolator;

/**
 * Brings a pressed view back to its size with an overshoot; a larger tension overshoots more.
 */
public class PressInterpolator implements TimeInterpolator {
    public float tension = 2.0f;

    @Override
    public float getInterpolation(float t) {
        t -= 1.0f;
        return t * t * ((tension + 1.0f) * t + tension) + 1.0f;
    }
}
