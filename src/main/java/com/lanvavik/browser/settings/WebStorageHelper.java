package com.lanvavik.browser.settings;

import android.content.Context;

import java.io.File;

/**
 * Web storage of the WebView on old releases: where the app cache lives (below API 18) and how
 * much space databases and the app cache may share (the quota callbacks, below API 19). The tab's
 * chrome client answers quota requests from quotaLimit and appCacheSize.
 */
public final class WebStorageHelper {
    private static WebStorageHelper instance;

    public String appCachePath;
    /**
     * Bytes that databases and the app cache may use together.
     */
    public long quotaLimit;
    /**
     * Bytes granted to the app cache so far.
     */
    public long appCacheSize;

    private WebStorageHelper(String cachePath) {
        File dir = new File(cachePath, "appcache");
        dir.mkdirs();
        appCachePath = dir.getPath();
        // A quarter of the free space on the cache's file system, in whole MiB.
        long share = dir.getUsableSpace() / 4;
        quotaLimit = share - share % (1024 * 1024);
    }

    /**
     * Made once, before the first page of a release that still asks for quota.
     */
    public static synchronized void prepare(Context context, String cachePath) {
        getInstance(context, cachePath);
    }

    public static synchronized WebStorageHelper getInstance(Context context, String cachePath) {
        if (instance == null) {
            instance = new WebStorageHelper(cachePath);
        }
        return instance;
    }

    /**
     * Null until prepare has run.
     */
    public static synchronized WebStorageHelper getInstance() {
        return instance;
    }
}
