package com.lanvavik.browser.bookmark;

/**
 * A visited page of the history list.
 */
public class HistoryEntry extends BookmarkItem {
    public boolean bookmarked;
}
