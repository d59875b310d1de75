/*
 * Hides the search bar's cancel text once the restore width animation ends. The cancel callback
 * only defers to the adapter and does no extra work.
 */
package com.lanvavik.browser.homepage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class HomeSearchBarAnimatorListener extends AnimatorListenerAdapter {
    final HomeSearchBar bar;

    HomeSearchBarAnimatorListener(HomeSearchBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        bar.cancelText.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
    }
}
