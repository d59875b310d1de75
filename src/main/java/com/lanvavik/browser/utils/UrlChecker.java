/*
 * Decides whether a URL is reachable by opening an HTTP connection and treating any response code
 * below 400 as reachable. Empty input, malformed URLs and any exception give false. The call
 * blocks, and Android rejects network calls on the main thread.
 */
package com.lanvavik.browser.utils;

import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 通过尝试连接对URL的可达性进行检查
 */
public final class UrlChecker {

    /**
     * url可访问返回true
     * 不可达返回false
     */
    public static boolean isUrlReachable(String urlStr) {
        boolean flag = false;
        if (!TextUtils.isEmpty(urlStr)) {
            try {
                final URL url = new URL(urlStr);
                // The cast assumes an http or https URL; any other scheme throws
                // ClassCastException, which is caught and gives false.
                final HttpURLConnection urlconn = (HttpURLConnection) url.openConnection();
                try {
                    // Redirects are not followed, so a 301 or 302 response counts as reachable
                    // because it is below 400.
                    urlconn.setInstanceFollowRedirects(false);
                    urlconn.setConnectTimeout(30 * 1000);
                    // The connect timeout is 30 s and the read timeout 5 s, so one call can block
                    // for roughly 35 s.
                    urlconn.setReadTimeout(5 * 1000);
                    final int responseCode = urlconn.getResponseCode();
                    flag = responseCode < HttpURLConnection.HTTP_BAD_REQUEST;
                } finally {
                    urlconn.disconnect();
                }
            } catch (Exception ex) {
                // Do nothing
                flag = false;
            }
        }
        return flag;
    }
}
