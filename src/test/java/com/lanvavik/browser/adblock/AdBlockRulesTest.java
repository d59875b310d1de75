package com.lanvavik.browser.adblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;

import com.lanvavik.browser.app.ApusBrowserApplication;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.webview.ApusWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdBlockRulesTest {

    /** The host file's rules block matching requests, and its hide rules go into the page. */
    @Test
    public void rulesBlockUrlsAndHideElements() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApusBrowserApplication.appContext = app;
        FileOutputStream out = app.openFileOutput("ad1.txt", 0);
        out.write("||ads.example\n/banner/\n||track.example$third-party\n##.ad-box\nnews.example##.promo\n"
                .getBytes("UTF-8"));
        out.close();
        AppSettings.getInstance(app).adBlockEnabled = true;

        AdBlockRuleManager rules = AdBlockRuleManager.getInstance(app);
        rules.clearRules();
        rules.loadRules();
        long end = System.currentTimeMillis() + 10000;
        while (rules.updating && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        assertTrue(AdBlockRuleManager.matchesDomainRules("http://ads.example/x.js", rules.domainRules));
        assertTrue(AdBlockRuleManager.matchesUrlRules("http://site.example/banner/1.png", rules.commonRules));
        assertFalse(AdBlockRuleManager.matchesUrlRules("http://site.example/page", rules.commonRules));
        assertTrue(AdBlockRuleManager.matchesDomainRules("https://track.example/p", rules.thirdPartyDomainRules));
        assertFalse(AdBlockRuleManager.matchesDomainRules("https://track.example/p", rules.domainRules));
        assertEquals(".promo", rules.elementRules.get("news.example"));

        ApusWebView page = new ApusWebView(app);
        AdScriptLoader.getInstance(app).injectScript(page, ".ad-box,.promo");
        String loaded = shadowOf((WebView) page.getChildAt(0)).getLastLoadedUrl();
        assertTrue(loaded.startsWith("javascript:function apusHideAds"));
        assertTrue(loaded.endsWith("apusHideAds(\".ad-box,.promo\");"));
    }

    /** Reloading after the host file changed keeps only the new file's hide rules. */
    @Test
    public void reloadDropsStaleHideRules() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApusBrowserApplication.appContext = app;
        AppSettings.getInstance(app).adBlockEnabled = true;
        AdBlockRuleManager rules = AdBlockRuleManager.getInstance(app);
        for (String file : new String[]{"##.old-ad\n", "##.new-ad\n"}) {
            FileOutputStream out = rules.appContext.openFileOutput("ad1.txt", 0);
            out.write(file.getBytes("UTF-8"));
            out.close();
            rules.clearRules();
            rules.loadRules();
            long end = System.currentTimeMillis() + 10000;
            while (rules.updating && System.currentTimeMillis() < end) {
                Thread.yield();
            }
        }
        assertEquals(".new-ad,", rules.elementHideSelectors);
    }
}
