/*
 * Animator listener for the progress bar's star animation; it only makes the star visible when the
 * animation starts and does nothing on end, cancel or repeat.
 */
package com.lanvavik.browser.widgets;

import android.animation.Animator;
import android.view.View;

final class FlyAnimatorListener implements Animator.AnimatorListener {

    /**
     * Package access lets it reach the bar's flyStarView field.
     */
    final BrowserProgressBar bar;

    FlyAnimatorListener(BrowserProgressBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (bar.flyStarView != null) {
            bar.flyStarView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
