/*
 * Receives the outcome of two separate loads: a list of most-visited items and a list of saved
 * pages, each delivered whole.
 */
package com.lanvavik.browser.homepage;

import com.lanvavik.browser.bookmark.MostVisitedItem;
import com.lanvavik.browser.savedpage.SavedPage;

import java.util.ArrayList;

public interface HomeDataListener {
    /**
     * 最常访问链接载入完毕
     */
    void onBookmarksLoaded(ArrayList<MostVisitedItem> result);

    /**
     * 历史记录载入完毕
     */
    void onHistoryLoaded(ArrayList<SavedPage> result);
}
