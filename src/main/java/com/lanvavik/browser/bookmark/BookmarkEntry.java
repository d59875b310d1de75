package com.lanvavik.browser.bookmark;

/**
 * Bookmark Item extend BookmarkItem
 */

public final class BookmarkEntry extends BookmarkItem {
    /** Row id in the bookmarks table. */
    public long id;

    /**
     * Sets fields inherited from BookmarkItem. The no-arg form leaves them at their defaults.
     */
    public BookmarkEntry(int sortOrder, String title, String url) {
        this.sortOrder = sortOrder;
        this.title = title;
        this.url = url;
    }

    public BookmarkEntry() {
    }
}
