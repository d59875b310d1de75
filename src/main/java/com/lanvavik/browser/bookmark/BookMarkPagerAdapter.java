/*
 * Serves the activity's pages and tabTitles lists to the pager, reading them again on every call
 * so count, fragments and titles always follow their current contents; a null list gives a count
 * of 0, and a position past the end gives a null fragment or an empty title.
 */
package com.lanvavik.browser.bookmark;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

final class BookMarkPagerAdapter extends FragmentPagerAdapter {

    private final BookMarkAndHistoryActivity activity;

    BookMarkPagerAdapter(BookMarkAndHistoryActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return activity.pages == null ? 0 : activity.pages.size();
    }

    @Override
    public final Fragment getItem(int position) {
        // Pages are stored as SuggestionTabFragment, so each one is cast to Fragment here.
        return (activity.pages != null && activity.pages.size() > position) ? (Fragment) activity.pages
                .get(position) : null;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return (activity.tabTitles != null && activity.tabTitles.size() > position) ? activity.tabTitles
                .get(position) : "";
    }
}
