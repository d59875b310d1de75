/*
 * Finishes a top-bar animation by settling the address bar and the tabs container's top margin.
 */
package com.lanvavik.browser.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

final class TopBarAnimatorEndListener extends AnimatorListenerAdapter {
    final BrowserMainUi mainUi;
    final ViewGroup.MarginLayoutParams params;

    TopBarAnimatorEndListener(BrowserMainUi mainUi, ViewGroup.MarginLayoutParams params) {
        this.mainUi = mainUi;
        this.params = params;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        mainUi.delayDismissSuggestionBox();

        if (mainUi.isWebSuggestionShowing()
                || mainUi.isAddressSuggestionShowing()
                || mainUi.isHomeShowing()) {
            // When web suggestions, address suggestions or home are showing, the bar is forced
            // back to its resting place even if the animation hid it, which then also restores the
            // margin below.
            mainUi.addressBarLayout.setTranslationY(0);
        }

        // The margin returns to the full address bar height whenever the bar ends in place.
        if (mainUi.addressBarLayout.getTranslationY() == 0f) {
            params.topMargin = mainUi.addressBar.getHeight();
            mainUi.tabsContainer.setLayoutParams(params);
        }
    }
}
