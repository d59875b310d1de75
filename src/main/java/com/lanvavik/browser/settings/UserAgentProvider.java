/*
 * Supplies user agent strings through one process-wide instance. The first getInstance call fixes
 * that instance: it captures the default locale's language and, if given a web view, that view's
 * user agent, while later calls return the same object whatever web view they pass. Without a web
 * view, getUserAgent falls back to the fixed mobile string, and the desktop string is built once
 * on first use from the captured language.
 */
package com.lanvavik.browser.settings;

import calrabex.lanvavik.com.calrabex.CalraBex;

import java.util.Locale;

public final class UserAgentProvider {
    private String language;
    private String userAgent;
    private String desktopUserAgent;
    private static UserAgentProvider instance;

    private UserAgentProvider(CalraBex webView) {
        language = Locale.getDefault().getLanguage();
        if (webView != null) {
            userAgent = webView.getSettings().getUserAgentString();
        }
        desktopUserAgent = null;
    }

    /**
     * 获取移动端的UA串
     *
     * @return
     */
    public final String getUserAgent() {
        if (userAgent == null) {
            userAgent = getMobileUserAgent();
        }
        return userAgent;
    }

    /**
     * 获取桌面端的UA串
     *
     * @return
     */
    public final String getDesktopUserAgent() {
        // With language "en" the string contains "x86_64;en)", with no space before the language.
        if (desktopUserAgent == null) {
            // Linux; X11; CpuArch; Locale
            desktopUserAgent = "Mozilla/5.0 (X11; Linux x86_64;" + language
                    + ") AppleWebKit/537.36 (KHTML, like Gecko) Chrome/37.0.2049.0 Safari/537.36";
        }
        return desktopUserAgent;
    }


    /**
     * Use singleton mode
     *
     * @param webView CalraBex webView
     * @return UserAgentProvider
     */
    public synchronized static UserAgentProvider getInstance(CalraBex webView) {
        // synchronized keeps two threads from each creating an instance.
        if (instance == null) {
            instance = new UserAgentProvider(webView);
        }
        return instance;
    }

    /**
     * 获取移动端的UA串
     *
     * @return
     */
    public static synchronized String getMobileUserAgent() {
        return "Mozilla/5.0 (Linux; U; Android 4.2; en-us; Nexus One Build/FRF91)"
                + " AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";
    }
}
