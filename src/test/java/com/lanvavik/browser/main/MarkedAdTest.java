package com.lanvavik.browser.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.adblock.BaseAdBlockJavascriptInterface;
import com.lanvavik.browser.download.DownloadDataManager;
import com.lanvavik.browser.prefs.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarkedAdTest {
    /**
     * An ad the user marked on a page is hidden when the page loads again: its rule arrives on the
     * main thread, and the injected script hides the element its selector names.
     */
    @Test
    public void markedAdIsHiddenOnReload() throws Exception {
        Activity browser = StartApp.launch(true);
        AppSettings.getInstance(browser).adBlockEnabled = true;
        StartApp.type(browser, "http://news.example/a");
        WebView web = StartApp.webView((ViewGroup) browser.findViewById(R.id.tabs_container));
        ((BaseAdBlockJavascriptInterface) shadowOf(web).getJavascriptInterface("ApusAdBlock"))
                .addAdBlockRule("news.example", "{\"selector\":\"div.ad\"}");

        shadowOf(web).getWebViewClient().onPageStarted(web, web.getUrl(), null);
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        shadowOf(DownloadDataManager.getInstance().workHandler.getLooper()).idle();
        assertFalse(shadowOf(web).getLastLoadedUrl().contains("apusHideAds("));
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(web).getLastLoadedUrl();
        assertTrue(script.contains("apusHideAds(\"[{\\\"selector\\\":\\\"div.ad\\\"}]\")"));

        Context js = Context.enter();
        try {
            js.setOptimizationLevel(-1);
            Scriptable page = js.initStandardObjects();
            js.evaluateString(page, "var ad = {style: {display: '', setProperty: function (k, v) { this[k] = v; }}};"
                    + "var document = {querySelectorAll: function (s) { return s == 'div.ad' ? [ad] : []; }};"
                    + "var location = {host: 'news.example'}; var window = {};", "page", 1, null);
            js.evaluateString(page, script.substring("javascript:".length()), "script", 1, null);
            assertEquals("none", js.evaluateString(page, "ad.style.display", "check", 1, null));
        } finally {
            Context.exit();
        }
    }

    /** A second mark whose selector is part of the first one's is stored too. */
    @Test
    public void secondMarkInsideFirstIsKept() throws Exception {
        Activity browser = StartApp.launch(true);
        AppSettings.getInstance(browser).adBlockEnabled = true;
        StartApp.type(browser, "http://shop.example/a");
        WebView web = StartApp.webView((ViewGroup) browser.findViewById(R.id.tabs_container));
        BaseAdBlockJavascriptInterface marks =
                (BaseAdBlockJavascriptInterface) shadowOf(web).getJavascriptInterface("ApusAdBlock");
        marks.addAdBlockRule("shop.example", "div.ad-banner");
        shadowOf(DownloadDataManager.getInstance().workHandler.getLooper()).idle();
        marks.addAdBlockRule("shop.example", "div.ad");

        shadowOf(web).getWebViewClient().onPageStarted(web, web.getUrl(), null);
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        shadowOf(DownloadDataManager.getInstance().workHandler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("apusHideAds(\"[div.ad-banner,div.ad]\")"));
    }
}
