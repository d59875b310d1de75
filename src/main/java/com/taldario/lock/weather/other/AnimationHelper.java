package com.taldario.lock.weather.other;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

public final class AnimationHelper {
    private AnimationHelper() {
    }

    /**
     * Turns the view from one angle to another (degrees); the animated value is a float.
     */
    public static ValueAnimator createRotationAnimator(View view, int from, int to) {
        return ObjectAnimator.ofFloat(view, "rotation", from, to);
    }
}
