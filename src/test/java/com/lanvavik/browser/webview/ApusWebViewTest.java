package com.lanvavik.browser.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import calrabex.lanvavik.com.calrabex.AWebChromeClient;
import calrabex.lanvavik.com.calrabex.CalraBex;
import calrabex.lanvavik.com.calrabex.CalraBexClient;
import calrabex.lanvavik.com.calrabex.CustomViewCallback;
import calrabex.lanvavik.com.calrabex.HttpAuthHandler2;
import calrabex.lanvavik.com.calrabex.JsResult2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApusWebViewTest {
    private ApusWebView view;
    private WebView platform;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        view = new ApusWebView(RuntimeEnvironment.getApplication());
        platform = (WebView) view.getChildAt(0);
    }

    /** A load is recorded by the platform view, and its page events reach the app's clients. */
    @Test
    public void loadReportsStartFinishAndTitle() {
        view.setWebViewClient(new CalraBexClient() {
            @Override
            public void onPageStarted(CalraBex v, String url, android.graphics.Bitmap favicon) {
                events.add("started " + url + " " + (v == view));
            }

            @Override
            public void onPageFinished(CalraBex v, String url) {
                events.add("finished " + url);
            }
        });
        view.setWebChromeClient(new AWebChromeClient() {
            @Override
            public void onReceivedTitle(CalraBex v, String title) {
                events.add("title " + title);
            }
        });

        view.loadUrl("https://example.com/");
        assertEquals("https://example.com/", shadowOf(platform).getLastLoadedUrl());

        WebViewClient client = shadowOf(platform).getWebViewClient();
        client.onPageStarted(platform, "https://example.com/", null);
        shadowOf(platform).getWebChromeClient().onReceivedTitle(platform, "Example");
        client.onPageFinished(platform, "https://example.com/");
        assertEquals("[started https://example.com/ true, title Example, finished https://example.com/]",
                events.toString());
    }

    /** The view's own configuration and the app's setters land in the platform settings. */
    @Test
    public void settingsReachWebSettings() {
        WebSettings platformSettings = platform.getSettings();
        // configure: JavaScript on, pages in utf-8, the user agent left as the platform's.
        assertTrue(platformSettings.getJavaScriptEnabled());
        assertEquals("utf-8", platformSettings.getDefaultTextEncodingName());
        assertFalse(platformSettings.getUserAgentString().contains(
                RuntimeEnvironment.getApplication().getCacheDir().toString()));

        view.getSettings().setUserAgentString("DesktopAgent/1.0");
        view.getSettings().setTextZoom(150);
        view.getSettings().setDesktopMode(true);
        view.getSettings().setNoCacheMode();
        assertEquals("DesktopAgent/1.0", platformSettings.getUserAgentString());
        assertEquals(150, platformSettings.getTextZoom());
        assertTrue(platformSettings.getLoadWithOverviewMode());
        assertEquals(WebSettings.LOAD_NO_CACHE, platformSettings.getCacheMode());
        view.getSettings().setDesktopMode(false);
        assertFalse(platformSettings.getLoadWithOverviewMode());
    }

    /** JS alert/confirm and HTTP auth reach the client, and its answer reaches the platform. */
    @Test
    public void dialogsAndAuthAnswerThePlatform() {
        view.setWebChromeClient(new AWebChromeClient() {
            @Override
            public boolean onJsAlert(String url, String message, JsResult2 result) {
                events.add("alert " + message);
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(String url, String message, JsResult2 result) {
                events.add("confirm " + message);
                result.cancel();
                return true;
            }
        });
        view.setWebViewClient(new CalraBexClient() {
            @Override
            public void onReceivedHttpAuthRequest(CalraBex v, HttpAuthHandler2 handler, String host, String realm) {
                events.add("auth " + host + " " + realm);
                handler.proceed("ann", "secret");
            }
        });
        final List<Boolean> answers = new ArrayList<>();
        JsResult.ResultReceiver receiver = new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
                answers.add(result.getResult());
            }
        };
        WebChromeClient chrome = shadowOf(platform).getWebChromeClient();
        assertTrue(chrome.onJsAlert(platform, "https://a.example/", "hi", new JsResult(receiver)));
        JsResult confirmResult = new JsResult(receiver);
        assertTrue(chrome.onJsConfirm(platform, "https://a.example/", "sure?", confirmResult));
        assertEquals("[true]", answers.toString());
        assertTrue(shadowOf(confirmResult).wasCancelled());

        final String[] credentials = new String[2];
        HttpAuthHandler handler = new HttpAuthHandler() {
            @Override
            public void proceed(String username, String password) {
                credentials[0] = username;
                credentials[1] = password;
            }
        };
        shadowOf(platform).getWebViewClient().onReceivedHttpAuthRequest(platform, handler, "a.example", "Members");
        assertEquals("ann:secret", credentials[0] + ":" + credentials[1]);
        assertEquals("[alert hi, confirm sure?, auth a.example Members]", events.toString());
    }

    /** Full-screen video hands over the video view, and a page closing its window is reported. */
    @Test
    public void fullScreenVideoAndWindowCloseReachTheChromeClient() {
        final View[] shown = new View[1];
        view.setWebChromeClient(new AWebChromeClient() {
            @Override
            public void onShowCustomView(View v, int requestedOrientation, CustomViewCallback callback) {
                shown[0] = v;
            }

            @Override
            public void onCloseWindow(CalraBex window) {
                events.add("closed " + (window == view));
            }
        });
        View video = new View(RuntimeEnvironment.getApplication());
        WebChromeClient chrome = shadowOf(platform).getWebChromeClient();
        chrome.onShowCustomView(video, 0, null);
        chrome.onCloseWindow(platform);
        assertSame(video, shown[0]);
        assertEquals("[closed true]", events.toString());
    }
}
