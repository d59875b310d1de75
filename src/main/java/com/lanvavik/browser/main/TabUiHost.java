/*
 * Declares what the exit settings panel and other UI pieces call on their host: address input and
 * cursor moves, URL loading and saved pages, bookmarks and home-page items, long-press menu
 * events, and browser exit.
 */
package com.lanvavik.browser.main;

import android.graphics.Bitmap;

import com.lanvavik.browser.homepage.model.HotSiteItem;

import java.util.List;

/**
 * Host used by the exit settings panel: a close click calls markFinished, then
 * exitBrowser, in that order.
 */
public interface TabUiHost {
    void closeBrightnessPanel();

    void markFinished();

    void openSearchEngines();

    void exitBrowser();

    /**
     * The two loadInput overloads differ only by the sendSearch flag.
     */
    void loadInput(String url, boolean sendSearch);

    void setBookmarked(String url, boolean bookmarked);

    void focusAddressInput();

    void updateVoiceSearch();

    void insertInputText(String text);

    void setScroll(float scrollX, float scrollY);

    void shareHotSite(int index, int y);

    void openSavedPage(String url);

    void submitInput(String text);

    void moveInputCursor(int step);

    void setInputText(String url);

    void removeHomepageItem(HotSiteItem item);

    void loadInput(String url);

    void showAddressMenu();

    void exitAddressInput();

    boolean isIncognito();

    void addBookmark(String url, String title, Bitmap favicon);

    void onLongPressMenuClosed();

    void startAddressInput();

    void onLongPressMenuShown();

    void openSavedPages();

    void updateTopSites(List<HotSiteItem> topSites, List<HotSiteItem> savedPage, boolean loading, boolean active);

    void reloadOrStop(boolean reload);

    void openUrl(String url, boolean newTab, boolean background);

    /**
     * Gives callers the TabManager that owns the normal and incognito tab lists.
     */
    TabManager getTabManager();

    void setUrlTitle(String url, String title);

    void onInputTextChanged(String text);
}
