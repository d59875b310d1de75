package com.lanvavik.browser.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.apus.web.browser.pro.R;
import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdBlockRuleFileTest {
    /**
     * Switching ad blocking on in its screen fetches the rule file from the address the ad
     * settings hold; a request the file's rules match is then blocked, another one is not.
     */
    @Test
    public void switchingBlockingOnFetchesTheRuleFile() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad1.txt", exchange -> {
            byte[] rules = "||ads.example\n".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, rules.length);
            exchange.getResponseBody().write(rules);
            exchange.close();
        });
        server.start();
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("ad_setting.prop", 0)) {
            out.write(("adblock.url=http://127.0.0.1:" + server.getAddress().getPort() + "/ad1.txt\n")
                    .getBytes("UTF-8"));
        }
        try {
            Activity browser = StartApp.launch(true);
            StartApp.type(browser, "http://news.example/a");
            WebView web = StartApp.webView((ViewGroup) browser.findViewById(R.id.tabs_container));
            WebViewClient client = shadowOf(web).getWebViewClient();
            client.onPageStarted(web, web.getUrl(), null);
            client.onPageFinished(web, web.getUrl());

            browser.findViewById(R.id.menu_layout).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            browser.findViewById(R.id.menu_adblock).performClick();
            Activity adBlock = StartApp.start(shadowOf(browser).getNextStartedActivity());
            StartApp.layout(adBlock);
            adBlock.findViewById(R.id.adblock_switcher).performClick();

            WebResourceResponse blocked = null;
            for (int i = 0; i < 1000 && blocked == null; i++) {
                Thread.sleep(20);
                blocked = client.shouldInterceptRequest(web, "http://ads.example/banner.js");
            }
            assertNotNull(blocked);
            assertNull(client.shouldInterceptRequest(web, "http://cdn.example/app.js"));
        } finally {
            server.stop(0);
        }
    }
}
