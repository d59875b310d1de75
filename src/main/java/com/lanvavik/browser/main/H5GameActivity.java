/*
 * Hosts one web view that loads the url passed in the launching intent, with a progress bar and a
 * network error view around it. onCreate first runs two GDPR checks and an interdict check.
 * Failing any of them sets gdprBlocked and returns before views are set up, and onDestroy reads
 * that flag to skip view teardown. Otherwise the chrome and page clients keep the progress bar and
 * error view in step with loading, and re-inject a night-mode script while night mode is on.
 */
package com.lanvavik.browser.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ThemeBaseActivity;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.utils.FileUtils;
import com.lanvavik.browser.webview.ApusWebView;
import com.lanvavik.browser.widgets.BrowserProgressBar;
import com.lanvavik.widgets.NetworkLinkErrorView;
import com.zalrelin.core.CoreUtils;
import com.zalrelin.manager.GDPRActivityHook;

import calrabex.lanvavik.com.calrabex.AWebChromeClient;
import calrabex.lanvavik.com.calrabex.CalraBex;
import calrabex.lanvavik.com.calrabex.CalraBexClient;

/**
 * H5游戏页面
 */
public class H5GameActivity extends ThemeBaseActivity {

    ApusWebView webView;
    private String url;
    private View loadingView;
    /**
     * Launch source read from the intent's from extra, keeping 4096 when the extra is absent.
     */
    private int from = 4096;
    BrowserProgressBar progressBar;
    NetworkLinkErrorView errorView;
    /**
     * Set when onCreate returns early, in which case webView, progressBar and errorView are never
     * looked up.
     */
    private boolean gdprBlocked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean gdprRestrict = GDPRActivityHook.shouldBeRestrictedByGDPR(getApplicationContext());

        if (!GDPRActivityHook.GDPRGlobalCheckInActivity(this, getIntent(), gdprRestrict, getClass().getName())) {
            gdprBlocked = true;
            // super.onCreate still runs on each early exit, because the activity framework
            // requires it even when the screen is not built.
            super.onCreate(savedInstanceState);
            return;
        }

        if (!GDPRActivityHook.GDPRLocalCheckInActivity(this, getIntent(), gdprRestrict, getClass().getName())) {
            gdprBlocked = true;
            super.onCreate(savedInstanceState);
            return;
        }

        int isInterdict = CoreUtils.getInterdictState(this);
        if (isInterdict != 0) {
            gdprBlocked = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }

        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.h5_game_activity);
        } catch (RuntimeException e) {
            finish();
            return;
        }

        webView = (ApusWebView) findViewById(R.id.h5_game_wv);
        progressBar = (BrowserProgressBar) findViewById(R.id.browser_progress_bar);
        errorView = (NetworkLinkErrorView) findViewById(R.id.network_error);

        webView.setWebChromeClient(new AWebChromeClient() {
            @Override
            public void onProgressChanged(CalraBex webView, int newProgress) {
                // At 100 the bar hides; below that it is shown with the current percentage, so 40
                // shows a bar at 40.
                if (newProgress >= 100) {
                    if (progressBar != null) {
                        progressBar.setProgressBarVisible(false);
                    }
                } else {
                    if (progressBar != null) {
                        progressBar.setProgressBarVisible(true);
                        progressBar.setProgress(newProgress);
                    }
                }
            }

            @Override
            public void onReceivedTitle(CalraBex view, String title) {
                super.onReceivedTitle(view, title);

                // The night-mode script is loaded again on each received title, so a newly loaded
                // page also gets it.
                if (AppSettings.getInstance(context).nightMode && view != null) {
                    // 夜间模式，注入JS
                    view.loadUrl(FileUtils.getNightModeScript(context, true));
                }
            }
        });

        webView.setWebViewClient(new CalraBexClient() {

            @Override
            public void onPageStarted(CalraBex view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new page start hides the error view and restarts the progress animation,
                // which clears any error left from the previous load.
                errorView.showError(false, AppSettings.getInstance(context).nightMode);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.startProgressAnimation(true);
            }

            @Override
            public void onReceivedError(int errorCode, String description) {
                // Every error code except -10 shows the error view, and it stays until the next
                // page start or a refresh.
                if (errorCode != -10) {
                    errorView.showError(true, AppSettings.getInstance(context).nightMode);
                }
            }

            @Override
            public void doUpdateVisitedHistory(CalraBex view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);

                // History updates repeat the same injection as onReceivedTitle, so it runs for
                // each navigation the client reports.
                if (AppSettings.getInstance(context).nightMode && view != null) {
                    // 夜间模式，注入JS
                    view.loadUrl(FileUtils.getNightModeScript(context, true));
                }
            }
        });

        if (AppSettings.getInstance(context).nightMode) {
            webView.setBackgroundColor(Color.BLACK);
        }

        errorView.setRefreshBtnClickListener(new NetworkLinkErrorView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh hides the error view first, then reloads the current page, which starts
                // the page cycle again.
                errorView.showError(false, AppSettings.getInstance(context).nightMode);
                webView.reload();
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            from = intent.getIntExtra("from", 4096);
            // Nothing loads when the url extra is null or empty, which leaves a blank web view.
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
        }

        getApplicationContext();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // webView is null when onCreate returned early or layout setup failed, hence the checks
        // here and in onPause.
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }

        lastPauseTime = System.currentTimeMillis();

        if (loadingView != null) {
            if (loadingView.getVisibility() == View.GONE ) {
                if (webView != null) {
                    webView.reload();
                }
            }
        }
    }


    private long lastPauseTime = 0;

    @Override
    protected void onPause() {
        super.onPause();

        long currentTime = System.currentTimeMillis();
        if (currentTime > lastPauseTime) {
            int time = (int)((currentTime - lastPauseTime) / 1000);
            if (time > 0) {
                getApplicationContext();
            }
        }
        lastPauseTime = 0;

        if (webView != null) {
            webView.pauseTimers();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The progress bar is hidden on stop and is shown again only at the next page start.
        webView.stopLoading();
        progressBar.setProgressBarVisible(false);
    }


    @Override
    protected void onDestroy() {
        // A blocked activity never looked up its views, so only the framework teardown runs.
        if (gdprBlocked) {
            super.onDestroy();
            return;
        }

        super.onDestroy();

        if (progressBar != null) {
            progressBar.cancelHide();
        }

        if (webView != null) {
            webView.destroy();
        }

        getApplicationContext();
    }

    @Override
    public void onBackPressed() {
        // Back moves through the web history while it has entries, and leaves the activity only
        // once there are none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
            getApplicationContext();
        }
    }
}
