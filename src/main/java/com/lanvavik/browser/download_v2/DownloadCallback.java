/*
 * Receives a notification carrying the download item an event concerns.
 */
package com.lanvavik.browser.download_v2;

public interface DownloadCallback
{
    public void onDownloadEvent(Downloads.DownloadItem item);
}
