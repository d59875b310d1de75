/*
 * A lazily made shared holder of two URLs, both empty at first; getUrl(true) gives primaryUrl and
 * false gives secondaryUrl.
 */
package com.lanvavik.browser.preview;

public final class UrlConfig {
    private static UrlConfig instance = null;
    public String primaryUrl = "";
    public String secondaryUrl = "";

    public static synchronized UrlConfig getInstance() {
        if (instance == null) {
            instance = new UrlConfig();
        }
        return instance;
    }

    public final String getUrl(boolean primary) {
        return primary ? primaryUrl : secondaryUrl;
    }
}
