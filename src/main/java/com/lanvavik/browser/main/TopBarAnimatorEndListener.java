package com.lanvavik.browser.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

/**
 * Settles the layout once the top bar animation ends.
 */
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
        // The margin returns to the full address bar height whatever the last frame left.
        params.topMargin = mainUi.addressBar.getHeight();
        mainUi.tabsContainer.setLayoutParams(params);
        mainUi.delayDismissSuggestionBox();

        // The address bar is put back in place while suggestions or the home page are showing.
        if (mainUi.isWebSuggestionShowing()
                || mainUi.isAddressSuggestionShowing()
                || mainUi.isHomeShowing()) {
            mainUi.addressBarLayout.setTranslationY(0);
        }
    }
}
