/*
 * Holds a property-file configuration read through PlainPropertyConfig as a lazily created
 * singleton; AdBlockSettings looks up the device key in it.
 */
package com.lanvavik.browser.adblock;

import android.content.Context;

import com.lanvavik.browser.app.ApusBrowserApplication;

import org.obvabex.common.config.PlainPropertyConfig;

/**
 * 该类作用作为广告拦截设置类
 */
public final class AdBlockRuleSettings extends PlainPropertyConfig {

    private static AdBlockRuleSettings instance = null;

    private AdBlockRuleSettings(Context ctx) {
        super(ctx, "a_b_l.prop");
    }

    /**
     * 单例模式获得广告拦截设置类
     */
    public static synchronized AdBlockRuleSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AdBlockRuleSettings(context);
        }
        return instance;
    }

    /**
     * 重新加载配置
     */
    public final synchronized void reset() {
        // Replaces the singleton with a fresh instance built from the application context; callers
        // still holding the old instance keep its values.
        instance = null;
        instance = new AdBlockRuleSettings(ApusBrowserApplication.appContext);
    }

    @Override
    public final String getString(String key) {
        String value = "";
        try {
            // Any lookup exception falls back to an empty string.
            value = super.getString(key);
        } catch (Exception ignored) {
        }
        return value;
    }
}
