/*
 * Mutable suggestion row; type picks the icon drawn for it.
 */
package com.lanvavik.browser.widgets.addressbar;

public final class Suggestion {

    public int type;

    public byte[] icon;
    public String touchIconUrl;
    public String title;
    public String url;
}
