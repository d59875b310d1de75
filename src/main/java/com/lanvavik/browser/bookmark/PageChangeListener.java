/*
 * Connects tab changes to the bookmark screen: each newly selected page resets the selected
 * counter and loads its data; scroll callbacks are ignored.
 */
package com.lanvavik.browser.bookmark;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {

    private final BookMarkAndHistoryActivity activity;

    PageChangeListener(BookMarkAndHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {
        // The counter is cleared first because the count belonged to the previous page.
        activity.updateSelectedCount(0);

        activity.refreshCurrentPage();
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }
}
