package com.lanvavik.launcher.config;

import android.content.Context;

import org.obvabex.common.config.PlainPropertyConfig;

/**
 * Cloud service addresses from the remote-config file cloud.prop.
 */
public final class CloudConfig extends PlainPropertyConfig {
    private static CloudConfig instance = null;

    private CloudConfig(Context context) {
        super(context, "cloud.prop");
    }

    public static synchronized CloudConfig getInstance(Context context) {
        if (instance == null) {
            instance = new CloudConfig(context);
        }
        return instance;
    }
}
