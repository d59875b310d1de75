/*
 * Animator listener bound to one tab view holder. When an animation starts, it sets the owning
 * screen's isAnimating flag. On cancel or end, it first reports the holder's current tab position
 * to the adapter's onTabAnimationEnd and then clears the flag.
 */
package com.lanvavik.browser.widgets.tab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class TabManageScreenAnimatorListener extends AnimatorListenerAdapter {
    TabManageScreenAnimatorListener(TabManageScreen.TabAdapter.TabViewHolder holder) {
        owner = holder;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        owner.adapter.screen.isAnimating = true;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        super.onAnimationCancel(animator);
        owner.adapter.onTabAnimationEnd(owner.getTabPosition());
        owner.adapter.screen.isAnimating = false;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        owner.adapter.onTabAnimationEnd(owner.getTabPosition());
        owner.adapter.screen.isAnimating = false;
    }

    final TabManageScreen.TabAdapter.TabViewHolder owner;
}
