package com.lanvavik.launcher.config;

import android.content.Context;

import org.obvabex.common.config.PlainPropertyConfig;

/**
 * Global browser settings from the remote-config file browser_global.prop (search hosts).
 */
public final class LauncherPrefs extends PlainPropertyConfig {
    private static LauncherPrefs instance = null;

    private LauncherPrefs(Context context) {
        super(context, "browser_global.prop");
    }

    public static synchronized LauncherPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new LauncherPrefs(context);
        }
        return instance;
    }
}
