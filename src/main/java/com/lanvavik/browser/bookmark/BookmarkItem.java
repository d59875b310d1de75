/*
 * Plain bookmark record with title, URL, icon bytes, sort order and selection flag.
 */
package com.lanvavik.browser.bookmark;

/**
 * <p> 书签数据对象  </p>
 */

public class BookmarkItem {
    public String title;
    public String url;
    public byte[] icon;
    public int sortOrder;
    public boolean selected;
}
