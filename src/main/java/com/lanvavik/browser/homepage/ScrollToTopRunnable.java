/*
 * Scrolls the home page's top sites view to its top edge when run, so it can be posted to a view
 * or handler.
 */
package com.lanvavik.browser.homepage;

import android.view.View;

public final class ScrollToTopRunnable implements Runnable {
    final HomeScrollView scrollView;

    public ScrollToTopRunnable(HomeScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        scrollView.topSitesView.fullScroll(View.FOCUS_UP);
    }
}
