package com.lanvavik.browser.app;

/**
 * Empty until Application.onCreate fills it, and stays empty if that lookup fails.
 */
public final class AppVersion {
    /**
     * App version name and build number, joined by a dot
     */
    public static String version = "";
}
