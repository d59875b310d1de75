package com.lanvavik.launcher.config;

import android.content.Context;

import org.obvabex.common.config.PlainPropertyConfig;

/**
 * Common browser settings from the remote-config file browser_common_new.prop (crash upload and search box URLs).
 */
public final class LauncherHelper extends PlainPropertyConfig {
    private static LauncherHelper instance = null;

    private LauncherHelper(Context context) {
        super(context, "browser_common_new.prop");
    }

    public static synchronized LauncherHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LauncherHelper(context);
        }
        return instance;
    }
}
