/*
 * Slides the address bar up by the animated fraction of its height on each frame, while shrinking
 * the tabs container's top margin by the same amount.
 */
package com.lanvavik.browser.main;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

final class TopBarAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final BrowserMainUi mainUi;
    final ViewGroup.MarginLayoutParams params;

    TopBarAnimatorUpdateListener(BrowserMainUi mainUi, ViewGroup.MarginLayoutParams params) {
        this.mainUi = mainUi;
        this.params = params;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        Float value = ((Float) animation.getAnimatedValue());

        mainUi.addressBarLayout.setTranslationY(-value * mainUi.addressBar.getHeight());

        if (mainUi.shortcutBarHidden && !mainUi.skipShortcutBarTranslation) {
            mainUi.shortcutMenuBar.setTranslationY(value * mainUi.shortcutMenuBar.getHeight());
        }

        mainUi.topBarIdle = false;
        // Margin and bar move together: with a bar 120 high and value 0.25, the bar sits at -30
        // and the margin at 90.
        params.topMargin = (int) ((1 - value) * mainUi.addressBar.getHeight());
        mainUi.tabsContainer.setLayoutParams(params);
    }
}
