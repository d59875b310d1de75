package com.lanvavik.browser.download_v2;

import android.content.Context;

import com.apollo.downloadlibrary.DownloadManager;

/**
 * What the HEAD request of a download with an unknown mime type works on: the prepared request and
 * the values the request is sent with.
 */
public final class MimeTypeFetcher {
    public final Context context;
    public final DownloadManager.Request request;
    public final String url;
    public final String cookies;
    public final String userAgent;
    public final String directory;

    public MimeTypeFetcher(Context context, DownloadManager.Request request, String url, String cookies,
                           String userAgent, String directory, long size, String extra) {
        this.context = context;
        this.request = request;
        this.url = url;
        this.cookies = cookies;
        this.userAgent = userAgent;
        this.directory = directory;
    }
}
