/*
 * Moves two views on each frame of a float animation, with the shortcut view sliding down by value
 * times its own height.
 */
package com.lanvavik.browser.main;

import android.animation.ValueAnimator;

final class AnimImageUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final BrowserMainUi mainUi;
    final boolean show;
    final float offset;

    AnimImageUpdateListener(BrowserMainUi mainUi, boolean show, float offset) {
        this.mainUi = mainUi;
        this.show = show;
        this.offset = offset;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        Float value = (Float) animation.getAnimatedValue();

        if (show) {
            // Interpolates linearly: value 0 gives offset and value 1 gives minus toolbarHeight,
            // so with offset 40 and a height of 100, value 0.5 gives -30.
            mainUi.addressAnimImage.setTranslationY(offset + value * (-BrowserMainUi.toolbarHeight - offset));
        }

        mainUi.shortcutAnimView.setTranslationY(value * mainUi.shortcutAnimView.getHeight());
    }
}
