/*
 * Lists the events a tab and its web view send to their owner: page progress, title, URL and icon,
 * JavaScript dialogs, downloads, file choosers, HTTP auth, full-screen custom views, new windows,
 * and navigation requests.
 */
package com.lanvavik.browser.main;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import calrabex.lanvavik.com.calrabex.CalraBex;
import calrabex.lanvavik.com.calrabex.CustomViewCallback;
import calrabex.lanvavik.com.calrabex.HitTestResult;
import calrabex.lanvavik.com.calrabex.HttpAuthHandler2;
import calrabex.lanvavik.com.calrabex.JsPromptResult2;
import calrabex.lanvavik.com.calrabex.JsResult2;

/**
 * Events a tab and its web view report upward.
 */
public interface TabWebViewListener {
    boolean onJsConfirm(String url, String message, JsResult2 result);

    /**
     * Progress arrives per tab, so the receiver can tell a background tab's progress from the
     * current one's.
     */
    void onTabProgress(TabController tab, int progress);

    void onReceivedTitle(TabController tab, String title, boolean userLoaded);

    void onTabUrl(TabController tab, String url);

    void onReceivedTouchIconUrl(TabController tab, String url);

    void onShowCustomView(TabController tab, View view, int requestedOrientation, CustomViewCallback callback);

    void onTabIcon(TabController tab, Bitmap icon);

    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength);

    boolean onJsPrompt(String url, String message, String defaultValue, JsPromptResult2 result);

    boolean onLongPress(View view, HitTestResult result);

    void onPageFinished(TabController tab);

    /**
     * The flags come in the order loading, back, forward, goBack; TabManager's notifyStateChanged
     * sends its host the same shape of call with goBack true.
     */
    void onTabStateChanged(TabController tab, boolean loading, boolean canGoBack, boolean canGoForward, boolean goBack);

    void onCloseWindow(TabController tab);

    void switchToTab(TabController tab);

    boolean isBlockedUrl(String url);

    void onReceivedHttpAuthRequest(TabController tab, CalraBex view, HttpAuthHandler2 handler, String host, String realm);

    boolean onJsAlert(String url, String message, JsResult2 result);

    /**
     * Gives back a TabController built around the given web view.
     */
    TabController createTab(CalraBex view);

    void openFileChooser(ValueCallback<Uri> callback, String acceptType);

    /**
     * Receives Android's WebChromeClient.FileChooserParams and a Uri-array callback, while
     * openFileChooser takes one Uri callback and an accept type.
     */
    void onShowFileChooser(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params);

    void goBack();

    void goForward();

    View getVideoLoadingView();

    boolean onJsBeforeUnload(String url, String message, JsResult2 result);

    TabController getCurrentTab();

    void stopLoading();

    void openTabSwitcher();

    void leaveHomePage();

    void onHideCustomView();
}
