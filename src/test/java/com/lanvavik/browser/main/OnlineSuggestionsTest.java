package com.lanvavik.browser.main;

import static com.lanvavik.browser.main.AddressBarJobsTest.titles;
import static com.lanvavik.browser.main.AddressBarJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.widgets.addressbar.AddressSuggestionView;
import com.lanvavik.browser.widgets.addressbar.BrowserAddressBar;
import com.lanvavik.launcher.config.LauncherPrefs;
import com.lanvavik.launcher.search.engine.SearchEngineManagerProvider;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Online suggestions from the service the remote config names. In a class of its own: the config
 * (LauncherPrefs) is a singleton that keeps the first test's files folder.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineSuggestionsTest {
    /** Typed text is sent to the suggestion service the config names; a picked suggestion is searched. */
    @Test
    public void onlineSuggestionsAreListedAndPicked() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/complete", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                String q = Uri.parse(exchange.getRequestURI().toString()).getQueryParameter("q");
                byte[] body = new JSONArray().put(q)
                        .put(new JSONArray().put(q + " recipes").put(q + " pictures")).toString().getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        try {
            Context app = RuntimeEnvironment.getApplication();
            try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "browser_global.prop"))) {
                out.write(("search.suggest.url=http://127.0.0.1:" + server.getAddress().getPort()
                        + "/complete?q=%s\n").getBytes("UTF-8"));
            }
            LauncherPrefs.getInstance(app).reload();

            Activity browser = StartApp.launch(true);
            BrowserAddressBar bar = (BrowserAddressBar) browser.findViewById(R.id.address_bar);
            bar.addressInput.requestFocus();
            bar.addressInput.setText("red cat");
            final AddressSuggestionView box = (AddressSuggestionView) browser.findViewById(R.id.address_suggestion_view);
            waitFor(() -> titles(box).contains("red cat pictures"));
            assertTrue(titles(box).contains("red cat recipes"));

            int position = titles(box).indexOf("red cat pictures");
            box.listView.performItemClick(null, position, position);
            shadowOf(Looper.getMainLooper()).idle();
            WebView web = StartApp.webView((ViewGroup) browser.findViewById(R.id.tabs_container));
            assertEquals(URLUtil.composeSearchUrl("red cat pictures",
                    SearchEngineManagerProvider.getInstance(app).getSearchUrl(app, 0), "%s"), web.getUrl());
        } finally {
            server.stop(0);
        }
    }
}
