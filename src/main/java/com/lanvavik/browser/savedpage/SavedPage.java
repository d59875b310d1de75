/*
 * Plain mutable record of one saved page: title, source URL, icon bytes, storage directory and
 * file name, save time and size.
 */
package com.lanvavik.browser.savedpage;

public final class SavedPage {

    public String name;
    public String title;
    public int size;
    public String path;
    public byte[] icon;
    public String url;
    public long savedTime;

    /**
     * Neither constructor sets these two, so they keep the Java defaults 0 and false until
     * assigned.
     */
    public int state;
    public boolean pending;

    public SavedPage(final String title, final String path, final String name,
                     final byte[] icon, final String url, final long savedTime, final int size) {
        this.title = title;
        this.path = path;
        this.name = name;
        this.icon = icon;
        this.url = url;
        this.savedTime = savedTime;
        this.size = size;
    }

    public SavedPage() {

    }
}
