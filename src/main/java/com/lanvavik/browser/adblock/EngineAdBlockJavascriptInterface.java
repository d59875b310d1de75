/*
 * Receives page-script calls through WebView's JavaScript interface, the same as the plain
 * ad-block bridge but without its debug log. Removed-ad counts and newly marked rules go to
 * AdBlockRuleManager's static senders on the calling thread. The user-facing toasts are posted to
 * the main looper because bridge calls do not run on the UI thread.
 */
package com.lanvavik.browser.adblock;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.utils.UiUtils;

public class EngineAdBlockJavascriptInterface extends BaseAdBlockJavascriptInterface {
    private static final String TAG = "EAdBlockJavascriptInterface";
    private boolean DEBUG = false;

    /*
     * To indicate the script has removed ad element from webpage.
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    @Override
    public void onBlockAdComplete(final String url, final int count) {
        if (blockAdCompleteCallback != null) {
            blockAdCompleteCallback.onBlockAdComplete(url, count);
        }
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
        // The success toast is posted before the rule is handed off. It still shows when
        // sendBlockRule drops the rule because of a null key or a missing worker handler.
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
