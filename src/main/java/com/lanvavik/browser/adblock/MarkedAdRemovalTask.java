/*
 * Runs on the WebView by loading a javascript: URL that declares three globals, calls
 * removeMarkedAd with the host, and appends the loaded removal script.
 */
package com.lanvavik.browser.adblock;

import calrabex.lanvavik.com.calrabex.CalraBex;

/**
 * 删除页面中已标记广告的任务类
 */
public final class MarkedAdRemovalTask implements Runnable {
    final String host;
    final AdScriptLoader scriptLoader;
    final CalraBex webView;

    public MarkedAdRemovalTask(AdScriptLoader scriptLoader, CalraBex webView, String host) {
        this.scriptLoader = scriptLoader;
        this.webView = webView;
        this.host = host;
    }

    @Override
    public final void run() {
        // A null view or empty host makes the task do nothing.
        if (webView == null || host == null || host.length() <= 0) {
            return;
        }
        final String script = "javascript:var loopCount=0; var hasResponse=false;var nextStr;" + "removeMarkedAd('" + host + "');" + scriptLoader.removeMarkedAdScript;
        webView.loadUrl(script);
    }
}
