/*
 * Applies each animated width from startRestoreAnimation to the bar. It writes the value into the
 * shared layout params and reapplies them, which requests a fresh layout on every frame.
 */
package com.lanvavik.browser.homepage;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

final class HomeSearchBarWidthListener implements ValueAnimator.AnimatorUpdateListener {
    final HomeSearchBar bar;
    final FrameLayout.LayoutParams params;

    HomeSearchBarWidthListener(HomeSearchBar bar, FrameLayout.LayoutParams params) {
        this.bar = bar;
        this.params = params;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        params.width = (Integer) (animation.getAnimatedValue());
        bar.homePageBar.setLayoutParams(params);
    }
}
