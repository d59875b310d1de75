package com.lanvavik.browser.bookmark;

/**
 * Rows of MorePopupWindow. Which rows show, and so which methods can be called, depends on the
 * popup type; a list overrides those its type shows.
 */
public abstract class BookmarkActionListener {
    /** Row 1: delete. */
    public void onDelete() {
    }

    /** Row 2: edit (types 81, 502), add to home screen (82), add or remove the bookmark (249). */
    public void onEdit() {
    }

    /** Row 3. */
    public void onCreateShortcut() {
    }

    /** Row 4. */
    public void onAddToHomepage() {
    }

    /** Row 5: add to privacy sites. */
    public void onAddBookmark() {
    }
}
