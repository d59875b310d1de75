package com.lanvavik.browser.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.widgets.flowlayout.TagFlowLayout;
import com.lanvavik.launcher.search.engine.SearchEngineManagerProvider;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.tercel.searchprotocol.lib.TopSiteManager;

@RunWith(RobolectricTestRunner.class)
public class HotWordsTest {
    private HttpServer server;

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Hot words the search-protocol server answers show on the home page; a tap searches one. */
    @Test
    public void fetchedHotWordsShowAndATapSearchesOne() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/protocol", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = ("scene=homepage".equals(exchange.getRequestURI().getQuery())
                        ? "{\"hotwords\": [{\"word\": \"red cats\", \"type\": \"hot\"}, {\"word\": \"blue dogs\"}],"
                        + " \"remote_hotwords\": [{\"word\": \"green birds\"}]}" : "{}").getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("search_protocol", Context.MODE_PRIVATE).edit().putString("sp_key_server_url",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/protocol").commit();

        // the first start asks the server; what it got shows from the next start on
        StartApp.launch(true);
        TopSiteManager manager = TopSiteManager.getInstance(app);
        for (long end = System.currentTimeMillis() + 5000; manager.getRemoteHotWords() == null
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        Activity browser = StartApp.launch(true);
        View card = browser.findViewById(R.id.home_hot_word);
        assertEquals(View.VISIBLE, card.getVisibility());
        TagFlowLayout flow = (TagFlowLayout) card.findViewById(R.id.hot_words_flow);
        StartApp.layout(browser);
        assertEquals(3, flow.getChildCount());
        assertTrue(flow.getChildAt(2).getWidth() > 0);
        assertEquals("red cats", word(flow, 0));
        assertEquals("green birds", word(flow, 2));

        flow.getChildAt(1).performClick();
        String search = SearchEngineManagerProvider.getInstance(app).getSearchUrl(app, 0);
        assertEquals(URLUtil.composeSearchUrl("blue dogs", search, "%s"),
                StartApp.webView((ViewGroup) browser.findViewById(R.id.tabs_container)).getUrl());
    }

    private static String word(ViewGroup flow, int i) {
        return ((TextView) flow.getChildAt(i).findViewById(R.id.hot_word_tv)).getText().toString();
    }
}
