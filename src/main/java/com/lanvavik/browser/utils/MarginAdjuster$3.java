package com.lanvavik.browser.utils;

import android.animation.Animator;
import android.view.View;

public final class MarginAdjuster$3 implements Animator.AnimatorListener {
    final View view;
    final int edge;

    public MarginAdjuster$3(View view, int edge) {
        this.view = view;
        this.edge = edge;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        MarginAdjuster.snapToEdge(this.view, this.edge);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        MarginAdjuster.snapToEdge(this.view, this.edge);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
