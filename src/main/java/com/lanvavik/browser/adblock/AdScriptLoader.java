package com.lanvavik.browser.adblock;

import android.content.Context;

import com.lanvavik.browser.utils.FileUtils;

/**
 * 广告拦截脚本加载管理类
 */
public final class AdScriptLoader {
    private static AdScriptLoader instance = null;
    public String markAdScript;
    String removeMarkedAdScript;

    /**
     * All three scripts are read from assets once. Later getInstance calls with another context
     * reuse the first context and scripts.
     */
    private AdScriptLoader(Context context) {
        this.context = context;
        markAdScript = FileUtils.readAsset(context, "mark_ad.js");
        removeMarkedAdScript = FileUtils.readAsset(context, "remove_marked_ad.js");
        adsweepScript = FileUtils.readAsset(context, "adsweep.js");
    }

    /**
     * 单例模式
     */
    public static synchronized AdScriptLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AdScriptLoader(context);
        }
        return instance;
    }

    private Context context;
    /**
     * 自动广告拦截脚本
     */
    private String adsweepScript;

}
