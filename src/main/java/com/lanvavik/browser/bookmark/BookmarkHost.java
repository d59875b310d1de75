package com.lanvavik.browser.bookmark;

/**
 * The activity that hosts a bookmark, history, saved-page or privacy-site list; the lists reach it
 * by casting getActivity(). The browser activity implements it too; there onFullscreenChanged also
 * serves OptionMenuCallback, where it means the fullscreen setting changed.
 */
public interface BookmarkHost {
    /** Set the bookmark flag of the entry with this url. */
    void setBookmarked(String url, boolean bookmarked);

    /** Open the entry's url. */
    void loadUrl(String url);

    /** Every entry of the page is selected, or not. */
    void onFullscreenChanged(boolean allSelected);

    /** The page's entries were loaded or changed: refresh the edit and delete buttons. */
    void onListUpdated();

    /** The stored data changed. */
    void onDataChanged();

    /** The page has no entries left. */
    void onListEmpty();

    /** Add the site to the home page. */
    void addToHomepage(String name, String url);

    /** Number of selected entries. */
    void onSelectedCountChanged(int selectedCount);
}
