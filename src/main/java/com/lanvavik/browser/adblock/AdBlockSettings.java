/*
 * Exposes the ad-block values from "ad_setting.prop" as a lazily created singleton and decides
 * from them and AdBlockRuleSettings whether blocking is available on this device.
 */
package com.lanvavik.browser.adblock;

import android.content.Context;
import android.text.TextUtils;

import com.lanvavik.browser.app.ApusBrowserApplication;

import org.obvabex.common.config.PlainPropertyConfig;
import org.obvabex.common.utils.DeviceUtils;

/**
 * 广告拦截设置类，用于获取从云控设置得下来的数据
 */
public final class AdBlockSettings extends PlainPropertyConfig {
    private static AdBlockSettings instance = null;

    private AdBlockSettings(Context ctx) {
        super(ctx, "ad_setting.prop");
    }

    /**
     * 单例模式
     */
    public static synchronized AdBlockSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AdBlockSettings(context);
        }
        return instance;
    }

    /**
     * 判断当前用户的手机是否支持广告拦截功能
     */
    public final boolean isAdBlockAvailable() {
        boolean flag = true;
        // A missing "adblock.is_cloud_enable" counts as 1, so blocking stays available unless the
        // value is set to something other than 1.
        if (getInt("adblock.is_cloud_enable", 1) != 1) {
            flag = false;
        }
        if (flag) {
            final AdBlockRuleSettings settings = AdBlockRuleSettings.getInstance(ApusBrowserApplication.appContext);
            final String s = DeviceUtils.getDeviceKey(ApusBrowserApplication.appContext);
            // The nested ternary is 1 only when the device key is non-empty and
            // AdBlockRuleSettings holds a non-empty value for it, and that case returns false;
            // e.g. key "k" with a non-empty entry under "k" disables blocking.
            if ((TextUtils.isEmpty(s) ? 0 : TextUtils.isEmpty(settings.getString(s)) ? 0 : 1) == 0) {
               return true;
            }
        }

        return false;
    }

    /**
     * 重新加载配置
     */
    public final synchronized void reset() {
        instance = null;
        instance = new AdBlockSettings(ApusBrowserApplication.appContext);
    }

    @Override
    public final String getString(String key) {
        String value = "";
        try {
            value = super.getString(key);
        } catch (Exception ignored) {
        }
        return value;
    }
}
