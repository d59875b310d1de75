package com.lanvavik.browser.bookmark;

import android.support.v4.view.ViewPager;

/**
 * Adds no members; it only names ViewPager.OnPageChangeListener inside this package.
 */
public interface BookmarkPageListener extends ViewPager.OnPageChangeListener {
}
