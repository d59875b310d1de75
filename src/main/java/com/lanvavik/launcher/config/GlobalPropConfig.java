package com.lanvavik.launcher.config;

import android.content.Context;

import org.obvabex.common.config.PlainPropertyConfig;

/**
 * Global settings from the remote-config file fb_gl_pr_new.prop.
 */
public final class GlobalPropConfig extends PlainPropertyConfig {
    private static GlobalPropConfig instance = null;

    private GlobalPropConfig(Context context) {
        super(context, "fb_gl_pr_new.prop");
    }

    public static synchronized GlobalPropConfig getInstance(Context context) {
        if (instance == null) {
            instance = new GlobalPropConfig(context);
        }
        return instance;
    }
}
