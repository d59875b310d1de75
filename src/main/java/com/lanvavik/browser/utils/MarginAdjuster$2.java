package com.lanvavik.browser.utils;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;

public final class MarginAdjuster$2 implements ValueAnimator.AnimatorUpdateListener {
    final View view;

    public MarginAdjuster$2(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animated value must be an Integer, because a Float fails this cast. Each frame
        // reapplies the layout params with the new bottom margin.
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.view.getLayoutParams();
        params.bottomMargin = (int) animation.getAnimatedValue();
        this.view.setLayoutParams(params);
    }
}
