package com.lanvavik.browser.adblock;

import android.content.Context;

import com.lanvavik.browser.app.ApusBrowserApplication;

/**
 * 网页广告拦截的通用逻辑
 */
public abstract class BaseAdBlockJavascriptInterface {
    private static final String TAG = "BaseAdBlockJavascriptInterface";
    /**
     * 当广告拦截完成后，提供回调
     */
    public interface BlockAdCompleteCallback {

        /**
         * 当广告拦截完成后，提供回调
         */
        void onBlockAdComplete(String host, int blockedCount);
    }

    private boolean DEBUG = false;
    protected Context mContext;
    protected BlockAdCompleteCallback blockAdCompleteCallback;

    public BaseAdBlockJavascriptInterface() {
        // Uses the application context, so instances never hold an activity.
        this.mContext = ApusBrowserApplication.appContext;
    }


    public void setBlockAdCompleteCallback(BlockAdCompleteCallback callback) {
        this.blockAdCompleteCallback = callback;
    }

    /**
     * The page script removed count ads from the page at url.
     */
    public abstract void onBlockAdComplete(String url, int count);

    /**
     * The page script found no ad where the user pointed.
     */
    public abstract void notifyNotFindAd();

    /**
     * The user marked an element of the page at domain as an ad.
     */
    public abstract void addAdBlockRule(String domain, String ruleItem);

    public void onDestroy() {
        // After destroy the callback is null, so callers must check for null before invoking it.
        blockAdCompleteCallback = null;
    }

}
