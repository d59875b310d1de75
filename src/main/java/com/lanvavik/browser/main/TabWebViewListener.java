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
 * Events a tab and its web view report upward. The parameters are unnamed, so implementations must
 * keep this exact argument order.
 */
public interface TabWebViewListener {
    boolean onJsConfirm(String p1, String p2, JsResult2 p3);

    void onTabProgress(TabController p1, int p2);

    void onReceivedTitle(TabController p1, String p2, boolean p3);

    void onTabUrl(TabController p1, String p2);

    void onReceivedTouchIconUrl(TabController p1, String p2);

    void onShowCustomView(TabController p1, View p2, int p3, CustomViewCallback p4);

    void onTabIcon(TabController p1, Bitmap p2);

    void onDownloadStart(String p1, String p2, String p3, String p4, long p5);

    boolean onJsPrompt(String p1, String p2, String p3, JsPromptResult2 p4);

    boolean onLongPress(View p1, HitTestResult p2);

    void onPageFinished(TabController p1);

    void onTabStateChanged(TabController p1, boolean p2, boolean p3, boolean p4, boolean p5);

    void onCloseWindow(TabController p1);

    void switchToTab(TabController p1);

    boolean isBlockedUrl(String p1);

    void onReceivedHttpAuthRequest(TabController p1, CalraBex p2, HttpAuthHandler2 p3, String p4, String p5);

    boolean onJsAlert(String p1, String p2, JsResult2 p3);

    TabController createTab(CalraBex p1);

    void openFileChooser(ValueCallback<Uri> p1, String p2);

    /**
     * Array-valued callback for the newer file chooser; openFileChooser above takes a single-Uri
     * callback.
     */
    void onShowFileChooser(ValueCallback<Uri[]> p1, WebChromeClient.FileChooserParams p2);

    void goBack();

    void goForward();

    View getVideoLoadingView();

    boolean onJsBeforeUnload(String p1, String p2, JsResult2 p3);

    TabController getCurrentTab();

    void stopLoading();

    void openTabSwitcher();

    void leaveHomePage();

    void onHideCustomView();
}
