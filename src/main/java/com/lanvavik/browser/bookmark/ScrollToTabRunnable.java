/*
 * Centers a given tab inside the scrolling indicator and then clears the indicator's
 * pending-scroll reference, so attach and detach no longer repost or cancel it.
 */
package com.lanvavik.browser.bookmark;

import android.view.View;

final class ScrollToTabRunnable implements Runnable {

    private final TabPageIndicator indicator;
    private final View tabView;

    ScrollToTabRunnable(TabPageIndicator indicator, View tabView) {
        this.indicator = indicator;
        this.tabView = tabView;
    }

    @Override
    public final void run() {
        // Example: a tab at left 400 px and 200 px wide in a 600 px indicator gives 400 - (600 -
        // 200) / 2 = 200, placing the tab at the middle of the visible range.
        final int scrollPos = tabView.getLeft()
                - (indicator.getWidth() - tabView.getWidth()) / 2;
        indicator.smoothScrollTo(scrollPos, 0);
        indicator.pendingScroll = null;
    }
}
