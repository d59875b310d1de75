/*
 * Shows one saved page in a web view, opening it from the "url" intent extra through PageSaver.
 * onCreate first runs region checks and a CoreUtils check; when one fails it sets skipInit, calls
 * the superclass and returns, and the CoreUtils check also finishes the activity. The chrome and
 * view clients drive the progress bar and re-inject the night mode script when a title arrives or
 * history updates. isGoingBack is set by onBackPressed and cleared in onPageFinished, and while it
 * is set the progress bar stays hidden. Back presses step through web history only while it stays
 * inside saved file pages, and close the activity at the saved page's first page.
 */
package com.lanvavik.browser.offlinereader;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import calrabex.lanvavik.com.calrabex.AWebChromeClient;
import calrabex.lanvavik.com.calrabex.CalraBex;
import calrabex.lanvavik.com.calrabex.CalraBexClient;
import calrabex.lanvavik.com.calrabex.BackForwardList;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ThemeBaseActivity;
import com.lanvavik.browser.savedpage.PageSaver;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.utils.FileUtils;
import com.lanvavik.browser.webview.ApusWebView;
import com.lanvavik.browser.widgets.BrowserProgressBar;
import com.zalrelin.core.CoreUtils;
import com.zalrelin.manager.GDPRActivityHook;

/**
 * 保存页阅读器
 */
public class OfflineReaderActivity extends ThemeBaseActivity {
    /**
     * Stays null when onCreate returns early or layout inflation fails, hence the null checks in
     * the lifecycle methods.
     */
    private ApusWebView webView;
    BrowserProgressBar progressBar;
    private String url;
    private String fileName;
    /**
     * True from a history step until the next page finishes loading.
     */
    boolean isGoingBack;
    /**
     * Set when onCreate returns before building the UI, so onDestroy calls only the superclass.
     */
    private boolean skipInit;
    private long lastResumeTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设备区域判断
        boolean isEUUser = GDPRActivityHook.shouldBeRestrictedByGDPR(getApplicationContext());

        // 全局欧盟判断
        if (!GDPRActivityHook.GDPRGlobalCheckInActivity(this, getIntent(), isEUUser, getClass().getName())) {
            skipInit = true;
            super.onCreate(savedInstanceState);
            return;
        }

        // 局部欧盟判断
        if (!GDPRActivityHook.GDPRLocalCheckInActivity(this, getIntent(), isEUUser, getClass().getName())) {
            skipInit = true;
            super.onCreate(savedInstanceState);
            return;
        }

        // Any non-zero result finishes the activity before a layout is set.
        if (CoreUtils.f(this) != 0) {
            skipInit = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }

        super.onCreate(savedInstanceState);

        try {
            // If inflating the layout throws, the activity finishes instead of crashing, and
            // webView stays null.
            setContentView(R.layout.offline_reader_activity);
        } catch (RuntimeException e) {
            finish();
            return;
        }

        webView = (ApusWebView) findViewById(R.id.h5_game_wv);
        progressBar = (BrowserProgressBar) findViewById(R.id.browser_progress_bar);
        webView.setWebChromeClient(new AWebChromeClient() {
            @Override
            public final void onProgressChanged(CalraBex view, int progress) {
                // The bar is hidden once loading completes, and also during a back step, so going
                // back does not flash progress.
                if (progress >= 100 || isGoingBack) {
                    if (progressBar != null) {
                        progressBar.setProgressBarVisible(false);
                    }
                } else {
                    if (progressBar != null) {
                        progressBar.setProgressBarVisible(true);
                        progressBar.setProgress(progress);
                    }
                }
            }

            @Override
            public final void onReceivedTitle(CalraBex view, String title) {
                super.onReceivedTitle(view, title);
                if (AppSettings.getInstance(context).nightMode) {
                    if (view != null) {
                        // The script is loaded as a URL into the current page. It runs again on
                        // history updates below, so pages reached through links inside the saved
                        // page are darkened too.
                        view.loadUrl(FileUtils.readNightModeScript(context, true));
                    }
                }
            }
        });

        webView.setWebViewClient(new CalraBexClient() {
            @Override
            public final void onPageStarted(CalraBex view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // onPageStarted only shows the bar on forward navigation. During a back step it
                // stays hidden.
                if (progressBar != null && !isGoingBack) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.startProgressAnimation(true);
                }
            }

            @Override
            public final void onPageFinished(CalraBex view, String url) {
                super.onPageFinished(view, url);
                if (progressBar != null) {
                    progressBar.setProgressBarVisible(false);
                }
                // Clearing the flag here means the next forward load shows progress again.
                isGoingBack = false;
            }

            @Override
            public final void onReceivedError(int errorCode, String description) {
            }

            @Override
            public final void doUpdateVisitedHistory(CalraBex view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                if (AppSettings.getInstance(context).nightMode) {
                    if (view != null) {
                        view.loadUrl(FileUtils.readNightModeScript(context, true));
                    }
                }
            }
        });

        // Matches the page background to the theme before any content is drawn.
        if (AppSettings.getInstance(context).nightMode) {
            webView.setBackgroundColor(0xFF000000);
        } else {
            webView.setBackgroundColor(Color.WHITE);
        }

        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            if (!TextUtils.isEmpty(url)) {
                PageSaver.openSavedPage(webView, url);
                // fileName keeps the text after the marker key. onBackPressed compares the current
                // URL against it to tell whether the view is still on the saved page.
                final String key = "apus_file_name_end";
                int index = url.indexOf(key);
                fileName = url.substring(index + key.length());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            // Resumes the web view and its timers, which onPause pauses.
            webView.onResume();
            webView.resumeTimers();
        }
        lastResumeTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        long now = System.currentTimeMillis();
        lastResumeTime = 0L;
        if (webView != null) {
            webView.pauseTimers();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        if (webView != null) {
            // Stops loading when the activity is hidden and hides the bar so it is not left
            // visible on return.
            webView.stopLoading();
        }
        if (progressBar != null) {
            progressBar.setProgressBarVisible(false);
        }
    }

    @Override
    protected void onDestroy() {
        // When setup was skipped, only the superclass runs.
        if (skipInit) {
            super.onDestroy();
            return;
        }

        super.onDestroy();
        if (progressBar != null) {
            progressBar.cancelHide();
        }
        if (webView != null) {
            webView.attachView();
        }
    }

    @Override
    public void onBackPressed() {
        // Despite its name, true means step back in the web history, and false means let the
        // activity handle back and close.
        boolean shouldGoForward = false;
        if (webView.canGoBack()) {
            // A one-pass loop, so each break leaves with a decision already made.
            do {
                final String url = webView.getUrl();
                // The current URL is neither a file URL nor the saved file name, so the view has
                // navigated away and ordinary history back applies.
                if (TextUtils.isEmpty(url) || (!url.startsWith("file://") && !TextUtils.equals(url, fileName))) {
                    // 不处于离线页面状态，返回默认行为
                    shouldGoForward = true;
                    break;
                }

                // The current entry is the saved page itself, so back closes the reader instead of
                // leaving history.
                if (url.endsWith(".mht")) {
                    // 处于离线首页，不再返回，直接退出
                    shouldGoForward = false;
                    break;
                }

                final BackForwardList historyList = webView.getBackForwardList();
                final int index = historyList.getCurrentIndex();
                // With index 0 or 1 there is no entry two steps back to inspect, so back simply
                // steps through history.
                if (index <= 1) {
                    shouldGoForward = true;
                    break;
                }

                // 获取前一个页面地址
                final String previousUrl = historyList.getItemAtIndex(index - 2).getUrl();
                if (TextUtils.isEmpty(previousUrl) || !previousUrl.startsWith("file://")) {
                    shouldGoForward = true;
                    break;
                }

                if (previousUrl.endsWith(".mht")) {
                    // 处于离线首页，不再返回，直接退出
                    shouldGoForward = false;
                    break;
                }
                shouldGoForward = true;
            } while (false);
        }

        if (shouldGoForward) {
            // Set before goBack so the page-start and progress callbacks keep the bar hidden.
            isGoingBack = true;
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
