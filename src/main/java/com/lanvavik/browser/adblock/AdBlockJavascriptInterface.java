/*
 * Bridges page-script events into the ad-block pipeline. Script calls these methods through
 * WebView's JavaScript interface, and each one either forwards a result to AdBlockRuleManager's
 * static senders or posts a toast. Bridge calls do not arrive on the UI thread, so every toast
 * goes through a main-looper Handler. The record hand-off runs directly on the calling thread.
 */
package com.lanvavik.browser.adblock;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.utils.UiUtils;

public class AdBlockJavascriptInterface extends BaseAdBlockJavascriptInterface {
    private static final String TAG = "AdBlockJsInterface";
    private boolean DEBUG = false;

    /*
     * To indicate the script has removed ad element from webpage.
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    @Override
    public void onBlockAdComplete(final String url, final int count) {
        if (DEBUG) {
            Log.i(TAG, "onBlockAdComplete,domain:" + url + ",blockCount:" + count);
        }
        if (blockAdCompleteCallback != null) {
            blockAdCompleteCallback.onBlockAdComplete(url, count);
        }
        // Only positive counts are reported. The getInstance call makes sure the manager singleton
        // exists, built with this interface's context, before the static sender runs.
        if (count > 0) {
            AdBlockRuleManager.getInstance(mContext);
            AdBlockRuleManager.sendBlockCount(url, count);
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    @Override
    public void notifyNotFindAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UiUtils.showToast(mContext, mContext.getString(R.string.toast_cannot_mark_ad));
            }
        });
    }

    @JavascriptInterface
    @Override
    public void addAdBlockRule(final String domain, final String ruleItem) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UiUtils.showToast(mContext, mContext.getString(R.string.toast_mark_success));
            }
        });
        AdBlockRuleManager.getInstance(mContext);
        AdBlockRuleManager.sendBlockRule(domain, ruleItem);
    }
}
