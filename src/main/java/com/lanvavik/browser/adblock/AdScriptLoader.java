package com.lanvavik.browser.adblock;

import android.content.Context;

import calrabex.lanvavik.com.calrabex.CalraBex;

import com.lanvavik.browser.utils.FileUtils;

import org.json.JSONObject;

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

    /**
     * Hides the page's elements that match the rules, a CSS selector list or a "[...]" list of
     * marked rules; the script reports the count to the "ApusAdBlock" bridge.
     */
    public final void injectScript(CalraBex webView, String rules) {
        if (webView != null && rules != null && adsweepScript != null && adsweepScript.length() > 0) {
            webView.loadUrl("javascript:" + adsweepScript + "apusHideAds(" + JSONObject.quote(rules) + ");");
        }
    }
}
