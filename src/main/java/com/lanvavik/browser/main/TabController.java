/*
 * Wraps one page view and tracks the state of a single tab: its url, title, icon, load progress
 * and history position. Three callback objects are registered on the view: a page client, a chrome
 * client and a download listener. Most results are forwarded to the TabWebViewListener, and
 * dialogs are shown only while the tab is attached. Ad blocking spans several steps: isBlockedAd
 * counts blocked requests into blockedCount, onPageFinished or the script callback then calls
 * recordBlockedAds, and that stores the count and resets it on the main thread. Navigation methods
 * reset historyIndex, redirected and the TabState urls, which goBack, isHomePage and the page
 * callbacks read later. destroy() nulls the view and the listener, and later callbacks check for
 * those nulls.
 */
package com.lanvavik.browser.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewParent;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebStorage;
import android.widget.FrameLayout;
import android.widget.Toast;

import calrabex.lanvavik.com.calrabex.AWebChromeClient;
import calrabex.lanvavik.com.calrabex.AWebSettings;
import calrabex.lanvavik.com.calrabex.CalraBex;
import calrabex.lanvavik.com.calrabex.CalraBexClient;
import calrabex.lanvavik.com.calrabex.BackForwardList;
import calrabex.lanvavik.com.calrabex.CustomViewCallback;
import calrabex.lanvavik.com.calrabex.DownloadListener2;
import calrabex.lanvavik.com.calrabex.HitTestResult;
import calrabex.lanvavik.com.calrabex.HttpAuthHandler2;
import calrabex.lanvavik.com.calrabex.JsPromptResult2;
import calrabex.lanvavik.com.calrabex.JsResult2;
import calrabex.lanvavik.com.calrabex.SslErrorHandler2;
import calrabex.lanvavik.com.calrabex.WebViewInitializer;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.adblock.AdBlockJavascriptInterface;
import com.lanvavik.browser.adblock.AdBlockRuleManager;
import com.lanvavik.browser.adblock.AdBlockSettings;
import com.lanvavik.browser.adblock.AdScriptLoader;
import com.lanvavik.browser.adblock.BaseAdBlockJavascriptInterface;
import com.lanvavik.browser.adblock.WebsiteAdsDao;
import com.lanvavik.browser.adblock.WebsiteAdsInfo;
import com.lanvavik.browser.app.ApusBrowserApplication;
import com.lanvavik.browser.dialog.ConfirmDialog;
import com.lanvavik.browser.download.DownloadDataManager;
import com.lanvavik.browser.geolocation.GeolocationPrompt;
import com.lanvavik.browser.preview.ScreenshotCapturer;
import com.lanvavik.browser.preview.UrlConfig;
import com.lanvavik.browser.savedpage.PageSaver;
import com.lanvavik.browser.settings.UserAgentProvider;
import com.lanvavik.browser.settings.WebStorageHelper;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.prefs.DefaultPrefs;
import com.lanvavik.browser.utils.FileUtils;
import com.lanvavik.browser.utils.UiUtils;
import com.lanvavik.browser.utils.UrlUtils;
import com.lanvavik.browser.webview.ApusWebView;
import com.lanvavik.browser.webview.WebSettingsClassFinder;

import java.io.ByteArrayInputStream;
import java.util.Map;

/**
 * Holds one tab's view and state. The page and chrome callbacks change fields such as pageLoading,
 * blockedCount and tabState, which the public methods read. blockedCount is the only field changed
 * under the instance lock, because request interception and the main-thread runnable in
 * recordBlockedAds both write it.
 */
public final class TabController {
    /**
     * Set by onReceivedError for any code except -10, and cleared at the start of every
     * onPageFinished. doUpdateVisitedHistory compares it with the view's current url to spot an
     * error page.
     */
    String failedUrl;
    GeolocationPrompt geolocationPrompt;
    ConfirmDialog confirmDialog;
    ConfirmDialog popupDialog;
    PermissionDialog permissionPrompt;
    /**
     * The url and title last passed to the listener with false by onReceivedTitle. When the same
     * pair arrives again, it is reported with true instead.
     */
    String lastPageUrl;
    String lastPageTitle;
    TabWebViewListener listener;
    ApusWebView webView;
    ScreenshotCapturer thumbnailHelper;
    /**
     * True between attach() and detach(). While it is false, SSL errors are cancelled, form
     * resubmission answers "don't resend", file choosers get null, and downloads, custom views,
     * permission prompts and toasts are skipped.
     */
    boolean attached;
    /**
     * Last progress value from onProgressChanged, with negatives clamped to 0.
     */
    int progress;
    protected TabState tabState;
    /**
     * Set by loadUrlWithOptions and onPageStarted, and cleared in onPageFinished. While it is
     * true, savePage returns early and an arriving ad script is not injected.
     */
    public boolean pageLoading = false;
    Context context;
    /**
     * List size recorded by goBack after a single step back. Fresh loads and
     * shouldOverrideUrlLoading reset it to -1, so the next goBack takes the plain one-step branch.
     */
    int historyIndex = -1;
    // Counter ID for the tab controller.
    private long tabId = -1L;
    /**
     * Set to true by goBack, and set to false by shouldOverrideUrlLoading and onPageFinished.
     */
    public boolean navigating;
    /**
     * Set to true by doUpdateVisitedHistory when the view's url equals failedUrl. Every load,
     * reload, back step and overridden navigation resets it to false.
     */
    public boolean redirected = false;
    /**
     * Set to true by goBack and cleared when progress reaches 100.
     */
    boolean loading = false;
    /**
     * Bundle given to restoreState. It is kept until a view restores from it, so if restoreState
     * runs while webView is null, replaceWebView can still use it.
     */
    private Bundle savedState;
    /**
     * Page client registered on every view this tab owns. The constructor registers it, and
     * replaceWebView registers it again on each new view.
     */
    private CalraBexClient webViewClient = new CalraBexClient() {
        // Messages for a pending form resubmission. While pendingDontResend is non-null a dialog
        // is waiting, and each answer path sends one message and clears both fields.
        Message pendingDontResend;
        Message pendingResend;

        @Override
        public void onPageStarted(CalraBex view, String url, Bitmap favicon) {
            // Enable the data reduction proxy according to the settings.
            view.setDataReductionProxyEnabled(AppSettings.getInstance(context)
                    .isDataReductionEnabled());
            // Lock needed because isBlockedAd increments the count during request interception and
            // the runnable posted by recordBlockedAds reads and resets it. Each page starts its
            // count at 0.
            synchronized (TabController.this) {
                blockedCount = 0;
            }
            // Both urls follow the started page. resetPage repeats this at finish, with the final
            // url.
            tabState.originalUrl = tabState.url = url;
            pageLoading = true;
            if (listener != null) {
                // Only the tab on screen updates the back and forward state; every tab reports its
                // url.
                if (listener.getCurrentTab() == TabController.this) {
                    listener.onTabStateChanged(TabController.this,
                            true, canGoBack(), canGoForward(),
                            false);
                }
                listener.onTabUrl(TabController.this, url);// 更新加载标题
            }
            // Until onReceivedTitle supplies the page title, the title is the home-page string or
            // the url's host.
            if (isHomePage()) {
                tabState.title = context.getString(R.string.home_page_title);
            } else {
                if (listener != null) {
                    listener.onReceivedTitle(TabController.this, url, true);
                }
                tabState.title = UrlUtils.getHost(url);
            }
            // Current Host
            currentDomain = UrlUtils.getHost(url);

            // Flag on the view set at each page start; setMobileMode(true) sets it as well.
            if (webView != null)
                webView.multiTouchPending = true;

            // Cleared at page start. From here on, isBlockedAd excludes the main document through
            // getUrl(), which now holds the started url.
            previousUrl = null;
        }

        @Override
        public void onPageFinished(CalraBex view, final String url) {
            failedUrl = null;
            // pageLoading is true from a load start until here. A finish without a start is ignored
            // apart from clearing failedUrl.
            if (!pageLoading) {
                return;
            }
            // Restore the setting changed by reload().
            if (reloadPending && webView != null) {
                webView.getSettings().setCacheMode(-1);
                // Cleared only after the finish that follows reload(), so the cache setting covers
                // exactly one load.
                reloadPending = false;
            }

            // The night script runs after every finished page and in doUpdateVisitedHistory, so
            // each new document gets it again.
            if (nightMode && webView != null) {
                final String js = FileUtils.getNightModeScript(context, true);
                webView.loadUrl(js);
            }

            pageLoading = false;
            // Sets url and originalUrl to the finished url, and restores the home title when that
            // url is a blank page.
            resetPage(url);
            if (listener != null) {
                if (listener.getCurrentTab() == TabController.this) {
                    listener.onTabStateChanged(TabController.this, false, canGoBack(),
                            canGoForward(), false);
                }
                listener.onPageFinished(TabController.this);
            }

            // Marked rules are looked up for the page host after the first subdomain is removed. A
            // null or empty host skips the query, so no count is recorded for that page from here.
            if (AppSettings.getInstance(context).adBlockEnabled) {
                Uri uri = Uri.parse(url);
                final String host = UrlUtils.removeFirstSubdomain(uri.getHost());
                if (host != null && !host.isEmpty()) {
                    DownloadDataManager.ResultCallback callback =
                            new DownloadDataManager.ResultCallback() {
                                @Override
                                public void onResult(String result) {
                                    // A new page may have started (pageLoading true again) or the
                                    // tab may be destroyed by the time the script arrives. In
                                    // those cases, or with no script, only the current count is
                                    // recorded. Otherwise the injected script reports back through
                                    // onBlockAdComplete, which records the count.
                                    if (pageLoading || webView == null
                                            || result == null || result.isEmpty()) {
                                        recordBlockedAds(TabController.this, host);
                                    } else {
                                        AdScriptLoader loader = AdScriptLoader.getInstance(context);
                                        loader.injectScript(webView, result);
                                    }
                                }
                            };
                    DownloadDataManager.getInstance().queryMarkedAdRules(
                            host, callback);
                }
            }

            navigating = false;

            // Collect the data reduction statistics.
            long contentLength = view.getOriginalContentLengths();
            long receivedLength = view.getReceivedContentLengths();

            // Statistics 'data reduction ratio' reset base.
            long baseOriginal = AppSettings.getInstance(context)
                    .dataReductionOriginalBaseSize;
            long baseReceived = AppSettings.getInstance(context)
                    .dataReductionReceivedBaseSize;
            // The base is replaced before the check, so the next page measures only what came
            // after this point. Example: base 1000, contentLength 1500 and stored total 200 give a
            // new total of 1500 - 1000 + 200 = 700.
            AppSettings.getInstance(context).setDataReductionOriginalBaseSize(contentLength);
            AppSettings.getInstance(context).setDataReductionReceivedBaseSize(receivedLength);

            // A zero length, a length below the old base (as when the counters restart), disabled
            // data reduction or an incognito tab adds nothing. The base is still moved to the new
            // values in those cases.
            if (contentLength != 0 && contentLength >= baseOriginal &&
                    AppSettings.getInstance(context).isDataReductionEnabled() && !incognito) {
                long statisticsOriginal = AppSettings.getInstance(context)
                        .dataReductionOriginalSize;
                long statisticsReceived = AppSettings.getInstance(context)
                        .dataReductionReceivedSize;
                AppSettings.getInstance(context).setDataReductionOriginalSize(contentLength -
                        baseOriginal + statisticsOriginal);
                AppSettings.getInstance(context).setDataReductionReceivedSize(receivedLength -
                        baseReceived + statisticsReceived);
            }

            // Element-hiding selectors are injected at finish and again on each history update.
            updateElementHideScripts(TabController.this);
        }

        @Override
        public boolean shouldOverrideUrlLoading(String url) {
            // Resets the back-step and redirect state and remembers the target, so isBlockedAd
            // skips that url. Only an attached tab with a listener can block the navigation;
            // otherwise the method always returns false.
            redirected = false;
            historyIndex = -1;
            tabState.favicon = null;
            previousUrl = url;
            navigating = false;
            if (attached && listener != null) {
                return listener.isBlockedUrl(url);
            }
            return false;
        }

        @Override
        public void onReceivedError(int errorCode, String url) {
            // An error code of -10 leaves failedUrl as it was.
            if (errorCode != -10) {
                failedUrl = url;
            }
        }

        @Override
        public void doUpdateVisitedHistory(CalraBex view, String updatedRecord,
                                           boolean reloaded) {
            if (nightMode) {
                if (view != null) {
                    final String js = FileUtils.getNightModeScript(context, true);
                    view.loadUrl(js);
                }
            }

            // Lays the view out once per tab at screen width and screen height minus 64 dp.
            // sizeMeasured keeps it from running again. This only happens when renders are kept,
            // so thumbnails can be captured while the tab is off screen.
            if (retainRender) {
                if (view != null
                        && thumbnailHelper != null && !sizeMeasured) {
                    sizeMeasured = true;
                    DisplayMetrics metrics = new DisplayMetrics();
                    ((Activity) context).getWindowManager().getDefaultDisplay()
                            .getMetrics(metrics);
                    // get the actual size of the content area ~ subtract top and bottom toolbars.
                    int height = metrics.heightPixels
                            - UiUtils.dpToPx(context, 64.0F);
                    UiUtils.measureAndLayout(view, metrics.widthPixels, height);
                }
            }

            // When the history reaches back_blank.html while the flag is set, the flag clears and
            // blank.html is loaded, which loadUrl turns into switchToTab.
            if (backBlankPending) {
                if (updatedRecord != null) {
                    if (updatedRecord.equals("file:///android_asset/back_blank.html")) {
                        backBlankPending = false;
                        loadUrl("file:///android_asset/blank.html");
                    }
                }
            }

            String checkUrl = null;
            if (view != null) {
                checkUrl = view.getUrl();
            }

            // The url shown is the one that failed, so the page is treated as an error page.
            boolean isErrorPage = checkUrl != null
                    && failedUrl != null
                    && checkUrl.equals(failedUrl);

            if (isErrorPage) {
                redirected = true;
            }

            updateElementHideScripts(TabController.this);
        }

        @SuppressLint("NewApi")
        @Override
        public WebResourceResponse shouldInterceptRequest(final CalraBex view,
                                                          WebResourceRequest request) {
            // A blocked request gets an empty text response in place of the real one. Requests
            // that are not blocked go to the default handling.
            if (isBlockedAd(request.getUrl().toString())) {
                WebResourceResponse response = new WebResourceResponse("text/plain", "UTF-8",
                        new ByteArrayInputStream("".getBytes()));
                return response;
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(final CalraBex view, String url) {
            if (isBlockedAd(url)) {
                WebResourceResponse response = new WebResourceResponse("text/plain", "UTF-8",
                        new ByteArrayInputStream("".getBytes()));
                return response;
            }
            return super.shouldInterceptRequest(view, url);
        }

        // Returns true when the url matches the ad rules. The url must pass four checks first: ad
        // blocking is on, the url is not the navigation target (previousUrl), it is not the page
        // url, and its path does not end in .css. Each hit increments blockedCount for the current
        // page.
        private boolean isBlockedAd(String request) {
            boolean blocked = false;
            if (AppSettings.getInstance(context).adBlockEnabled
                    && !TextUtils.equals(request, previousUrl)
                    && !TextUtils.equals(request, getUrl())
                    && !UrlUtils.pathEndsWith(request, ".css")) {
                AdBlockRuleManager ruleManager = AdBlockRuleManager.getInstance(context);
                String currentHost = currentDomain;
                // Starts loading the rules on first use. Requests seen before the rules are ready
                // may not match anything.
                if (!ruleManager.loading) {
                    ruleManager.loadRules();
                }
                // Nothing is blocked while the rules are being updated, or before onPageStarted
                // has set currentDomain.
                if (ruleManager.blockingEnabled
                        && request != null
                        && currentHost != null
                        && AdBlockSettings.getInstance(ruleManager.appContext).isAdBlockAvailable()
                        && !ruleManager.updating) {
                    // Common url rules and domain rules apply to every request. urlRules and
                    // thirdPartyDomainRules apply only when the request's site differs from
                    // currentDomain. For example, a request on the page's own site that matches
                    // only urlRules is let through.
                    blocked = AdBlockRuleManager.matchesUrlRules(request, ruleManager.commonRules)
                            || AdBlockRuleManager.matchesDomainRules(request, ruleManager.domainRules)
                            || (UrlUtils.isDifferentSite(request, currentHost)
                            && (AdBlockRuleManager.matchesUrlRules(request, ruleManager.urlRules)
                            || AdBlockRuleManager.matchesDomainRules(request,
                            ruleManager.thirdPartyDomainRules)));
                }
                if (blocked) {
                    synchronized (TabController.this) {
                        blockedCount++;
                    }
                }
            }

            return blocked;
        }

        @Override
        public void onReceivedSslError(final SslErrorHandler2 handler) {
            // Only one SSL dialog exists at a time. An error that arrives while confirmDialog is
            // set is cancelled at once, without asking.
            if (attached) {
                if (confirmDialog != null) {
                    handler.cancel();
                    return;
                }
                if (confirmDialog == null) {
                    confirmDialog = ConfirmDialog.createSslErrorDialog(context, nightMode,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    handler.proceed();
                                    UiUtils.dismissDialogSafely(confirmDialog);
                                    confirmDialog = null;
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    handler.cancel();
                                    UiUtils.dismissDialogSafely(confirmDialog);
                                    confirmDialog = null;
                                }
                            });
                    // Dismissing with back counts as cancel, and the field is cleared so the next
                    // error can build a new dialog.
                    confirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            handler.cancel();
                            confirmDialog = null;
                        }
                    });
                }
                UiUtils.showDialogSafely(confirmDialog);
            } else {
                // A detached tab refuses every SSL error without asking.
                handler.cancel();
            }
        }

        @Override
        public void onReceivedHttpAuthRequest(CalraBex view, HttpAuthHandler2 handler,
                                              String host, String realm) {
            // Handle the response in TabWebViewListener
            if (listener != null) {
                listener.onReceivedHttpAuthRequest(TabController.this, view, handler, host, realm);
            }
        }

        @Override
        public void onFormResubmission(Message dontResend, Message resend) {
            // A detached tab always answers "don't resend".
            if (!attached) {
                dontResend.sendToTarget();
                return;
            }
            // Prevent multiple dialogs
            if (pendingDontResend != null) {
                dontResend.sendToTarget();
                return;
            }
            pendingDontResend = dontResend;
            pendingResend = resend;
            // The dialog is built once and reused. dismissDialogs sets it to null, and after that
            // a new one is built.
            if (popupDialog == null) {
                popupDialog = ConfirmDialog.createResubmitDialog(context, nightMode, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pendingResend != null) {
                            pendingResend.sendToTarget();
                            pendingResend = null;
                            pendingDontResend = null;
                        }
                        UiUtils.dismissDialogSafely(popupDialog);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pendingDontResend != null) {
                            pendingDontResend.sendToTarget();
                            pendingResend = null;
                            pendingDontResend = null;
                        }
                        UiUtils.dismissDialogSafely(popupDialog);
                    }
                });
                // Closed with back, the dialog answers "don't resend" as its cancel button does.
                popupDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (pendingDontResend != null) {
                            pendingDontResend.sendToTarget();
                            pendingResend = null;
                            pendingDontResend = null;
                        }
                    }
                });
            }
            UiUtils.showDialogSafely(popupDialog);
        }

    };
    private AWebChromeClient chromeClient = new AWebChromeClient() {
        @Override
        public void onProgressChanged(CalraBex view, int newProgress) {
            // Negative values are stored as 0. When progress reaches 100, loading is cleared even
            // if onPageFinished has not run yet.
            if (newProgress < 0) {
                newProgress = 0;
            }
            progress = newProgress;
            if (attached && listener != null) {
                listener.onTabProgress(TabController.this, newProgress);
            }
            if (progress == 100) {
                loading = false;
            }
        }

        @Override
        public void onReceivedTitle(CalraBex view, String s) {
            // The title is stored even when empty; only a non-empty title reaches the listener.
            tabState.title = s;
            if (!TextUtils.isEmpty(s)) {
                // The same url and title seen again are passed to onReceivedTitle with true. A new
                // pair is remembered and passed with false.
                if (lastPageUrl != null
                        && lastPageUrl.equals(getUrl())
                        && lastPageTitle != null
                        && lastPageTitle.equals(s)) {
                    if (listener != null) {
                        listener.onReceivedTitle(TabController.this, s, true);
                    }
                } else {
                    lastPageUrl = getUrl();
                    lastPageTitle = s;
                    if (listener != null) {
                        listener.onReceivedTitle(TabController.this, s, false);
                    }
                }
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Calls without an orientation pass 0 to the three-argument form.
            onShowCustomView(view, 0, callback);
        }

        @Override
        public void onShowCustomView(View view, int origRequestedOrientation,
                                     CustomViewCallback callback) {
            if (attached) {
                listener.onShowCustomView(TabController.this, view,
                        origRequestedOrientation, callback);
            }
        }

        @Override
        public void onHideCustomView() {
            if (attached) {
                if (listener != null) {
                    listener.onHideCustomView();
                }
            }
        }

        // Required for videos in HTML5
        @Override
        public View getVideoLoadingProgressView() {
            // Without an attached tab and a listener, returns null.
            if (!attached || listener == null) {
                return null;
            }
            return listener.getVideoLoadingView();
        }

        @Override
        public void onReceivedIcon(Bitmap bitmap) {
            // The stored icon is replaced even by null; the listener hears only of non-null icons.
            tabState.favicon = bitmap;
            if (listener != null && bitmap != null) {
                listener.onTabIcon(TabController.this, bitmap);
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            // One prompt is created per tab and reused. setShareData receives the origin, the
            // callback and the tab's current url.
            if (attached) {
                if (geolocationPrompt == null) {
                    geolocationPrompt = new GeolocationPrompt(context, nightMode);
                }
                // Builds and shows the location permission prompt.
                geolocationPrompt.setShareData(origin, callback, tabState.url);
            }
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            if (attached && geolocationPrompt != null) {
                UiUtils.dismissDialogSafely(geolocationPrompt.getDialog());
            }
        }

        @Override
        public void onReceivedTouchIconUrl(String url, boolean precomposed) {
            // Only precomposed icons are reported, and only while the tab still has a view.
            if (precomposed && webView != null) {
                // Let our browser tab know that we got a touch icon.
                if (listener != null) {
                    listener.onReceivedTouchIconUrl(TabController.this, url);
                }
            }
        }

        @Override
        public boolean onJsAlert(String url, String message, JsResult2 result) {
            // With no listener, false is returned and the result object is left untouched.
            if (listener != null) {
                return listener.onJsAlert(url, message, result);
            } else {
                return false;
            }
        }

        @Override
        public boolean onJsConfirm(String url, String message, JsResult2 result) {
            if (listener != null) {
                return listener.onJsConfirm(url, message, result);
            } else {
                return false;
            }
        }

        @Override
        public boolean onJsPrompt(String url, String message, String defaultValue,
                                  JsPromptResult2 result) {
            if (listener != null) {
                return listener.onJsPrompt(url, message, defaultValue, result);
            } else {
                return false;
            }
        }

        @Override
        public boolean onJsBeforeUnload(String url, String message, JsResult2 result) {
            if (listener != null) {
                return listener.onJsBeforeUnload(url, message, result);
            } else {
                return false;
            }
        }

        @Override
        public void onExceededDatabaseQuota(long currentQuota, long estimatedSize,
                                            long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Does nothing when no helper instance exists, and then the updater is never called.
            WebStorageHelper helper = WebStorageHelper.getInstance();
            if (helper == null) {
                return;
            }
            // Free space is the limit minus the space used and the app-cache share. Example: a 10
            // MB limit, 4 MB used and 1 MB app cache give 5 MB free. With none free, the current
            // quota is kept.
            long free = helper.quotaLimit - totalUsedQuota - helper.appCacheSize;
            if (free <= 0) {
                quotaUpdater.updateQuota(currentQuota);
                return;
            }

            // For a first request (currentQuota 0), the estimate is granted if it fits in free
            // space, and 0 is granted otherwise. Example: an estimate of 6 MB with 5 MB free gives
            // 0.
            long newQuota = estimatedSize;
            if (currentQuota == 0) {
                if (free < estimatedSize) {
                    newQuota = 0;
                }
            } else {
                // A zero estimate asks for at most 1 MB (1 << 20 = 1048576 bytes). Example: a
                // current quota of 2 MB with 5 MB free becomes 3 MB. A growth larger than the free
                // space keeps the current quota.
                long add = estimatedSize == 0 ? Math.min(1 << 20, free) : estimatedSize;
                newQuota = currentQuota + add;
                if (add > free) {
                    newQuota = currentQuota;
                }
            }
            quotaUpdater.updateQuota(newQuota);
        }

        @Override
        public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
                                             WebStorage.QuotaUpdater quotaUpdater) {
            WebStorageHelper helper = WebStorageHelper.getInstance();
            if (helper == null) {
                return;
            }
            // Each grant adds the required size plus 512 KB to helper.appCacheSize, and that
            // running total is the quota returned. Example: a 10 MB limit, a 3 MB quota and a 1 MB
            // app cache leave 6 MB. Requiring 2 MB needs 2.5 MB, which fits, so appCacheSize
            // becomes 3.5 MB. If the space is too small, 0 is returned.
            long divleft = helper.quotaLimit - quota - helper.appCacheSize;
            if (divleft < (requiredStorage + 512 * 1024)) {
                quotaUpdater.updateQuota(0);
            } else {
                helper.appCacheSize += requiredStorage + 512 * 1024;
                quotaUpdater.updateQuota(helper.appCacheSize);
            }
        }

        @Override
        @Deprecated
        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType) {
            // When no chooser can be shown, the callback is answered with null so the page's
            // request completes.
            if (attached && listener != null) {
                listener.openFileChooser(uploadMsg, acceptType);
            } else {
                uploadMsg.onReceiveValue(null);
            }
        }

        @Override
        @Deprecated
        public void openFileChooser2(ValueCallback<Uri> uploadMsg,
                                     String acceptType) {
            if (attached && listener != null) {
                listener.openFileChooser(uploadMsg, acceptType);
            } else {
                uploadMsg.onReceiveValue(null);
            }
        }

        @Override
        public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            // Returns true only when the request was handed to the listener.
            boolean ret = false;
            if (attached && listener != null) {
                listener.onShowFileChooser(filePathCallback, fileChooserParams);
                ret = true;
            }
            return ret;
        }

        @SuppressLint("Override")
        @Override
        public void onPermissionRequest(PermissionRequest request) {
            if (attached) {
                // One permission dialog is created per tab and reused for later requests.
                if (permissionPrompt == null) {
                    permissionPrompt = new PermissionDialog(context, nightMode);
                }
                permissionPrompt.setShareData(request);
            }
        }

        @SuppressLint("Override")
        @Override
        public void onPermissionRequestCanceled() {
            if (attached && permissionPrompt != null) {
                UiUtils.dismissDialogSafely(permissionPrompt.getDialog());
            }
        }

        @Override
        public void onCloseWindow(CalraBex w) {
            // Calls listener.createTab with the closing view. The listener is asked to close the
            // returned tab only if that tab is not attached.
            if (listener != null) {
                TabController child = listener.createTab(w);
                if (child != null && !child.attached) {
                    listener.onCloseWindow(child);
                }
            }
        }
    };
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // A long press yields a result only for a view whose parent is a CalraBex with a
            // non-null hit-test result; the listener decides the return value.
            if (v == null || listener == null) {
                return false;
            }

            ViewParent p = v.getParent();
            // Only views directly inside an CalraBex produce a long-press result.
            if (p == null || !(p instanceof CalraBex)) {
                return false;
            }
            CalraBex hit = (CalraBex) p;
            HitTestResult hitTest = hit.getHitTestResult();

            if (hitTest == null) {
                return false;
            }

            return listener.onLongPress(v, hitTest);
        }
    };

    private DownloadListener2 downloadListener = new DownloadListener2() {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            // Downloads start only from an attached tab with a listener; otherwise the event is
            // dropped.
            if (listener != null && attached) {
                listener.onDownloadStart(url, userAgent, contentDisposition,
                        mimetype, contentLength);
            }
        }
    };

    /**
     * Host of the page, set at onPageStarted. isBlockedAd compares requests with it to apply
     * third-party rules, and it stays null until the first page starts.
     */
    String currentDomain;
    //for ads count
    int blockedCount = 0;
    /**
     * Target url of the last overridden navigation or back step. isBlockedAd never blocks it, and
     * onPageStarted clears it.
     */
    String previousUrl;
    /**
     * When true, the next history update that records back_blank.html clears this flag and loads
     * blank.html.
     */
    boolean backBlankPending;
    /**
     * When true, thumbnails are captured and the layout is measured even while the tab is
     * detached.
     */
    boolean retainRender = false;
    /**
     * Ensures the one-time layout in doUpdateVisitedHistory runs at most once per tab.
     */
    boolean sizeMeasured;
    /**
     * Read by the page callbacks to re-run the night script, and passed to the dialogs this tab
     * builds.
     */
    boolean nightMode = false;
    /**
     * Set by reload() and cleared by the next onPageFinished, which restores the cache mode.
     */
    boolean reloadPending = false;

    /**
     * JavaScript bridge through which an injected ad script reports its blocked count. destroy()
     * calls its onDestroy.
     */
    private BaseAdBlockJavascriptInterface adBlockInterface;

    private String appId;

    /**
     * Written by the constructor and by restoreState. When true, configureSettings disables
     * caching and DOM storage, and data-reduction totals are not updated.
     */
    public boolean incognito;

    /**
     * Construct a new TabController
     */
    public TabController(Context c, boolean incognito, boolean nightMode, boolean retainRender) {
        // The order matters here: the view is created and its clients and listeners are set before
        // any setting is applied. tabState is created near the end, after configureSettings.
        context = c;
        this.incognito = incognito;
        this.nightMode = nightMode;

        Context appContext = c.getApplicationContext();
        webView = new ApusWebView(c);
        webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        webView.setDownloadListener(downloadListener);
        webView.setOnLongClickListener(longClickListener);
        // Geolocation data is kept in a private app directory named geolocation.
        webView.getSettings().setGeolocationDatabasePath(context.getDir("geolocation", 0).getPath());
        //noimg mode
        webView.getSettings().setLoadsImagesAutomatically(!AppSettings.getInstance(context).noImageMode);

        // Text zoom from the saved font size setting.
        int realFontSize = DefaultPrefs.getInt(
                appContext, "sp_key_new_font_size_setting", 100);
        // Text zoom comes from the stored font-size preference, which defaults to 100 percent.
        webView.getSettings().setTextZoom(realFontSize);
        // tabState is still null at this point, so setMobileMode(false) skips its page load during
        // construction.
        setMobileMode(AppSettings.getInstance(context).forceZoom);

        if (this.nightMode) {
            webView.setBackgroundColor(Color.BLACK);
        }

        if (webView != null) {
            WebViewInitializer.getInstance(context);
            // The bridge is registered on the view under the given name. Its callback adds the
            // count reported by the page script to blockedCount, then records the total for the
            // url with its first subdomain removed.
            adBlockInterface = new AdBlockJavascriptInterface();
            adBlockInterface.setBlockAdCompleteCallback(new BaseAdBlockJavascriptInterface.BlockAdCompleteCallback() {
                @Override
                public void onBlockAdComplete(String url, int count) {
                    // A count of zero or less adds nothing, but recordBlockedAds still runs and
                    // resets the counter on the main thread.
                    if (count > 0) {
                        synchronized (TabController.this) {
                            TabController.this.blockedCount = TabController.this.blockedCount + count;
                        }
                    }
                    recordBlockedAds(TabController.this, UrlUtils.removeFirstSubdomain(url));
                }
            });
            webView.addJavascriptInterface(adBlockInterface, "ApusAdBlock");
        }

        // configure settings based on mode of the TabController (e.g. incognito)
        configureSettings();
        // Every TabState starts on blank.html, so isHomePage() is true until the first load.
        tabState = new TabState();
        // The capturer is bound to this first view; replaceWebView does not rebuild it.
        thumbnailHelper = new ScreenshotCapturer(context, webView);
        this.retainRender = retainRender;
    }

    /**
     * Builds one comma-separated selector list for the current page and passes it to
     * AdScriptLoader. The list starts from the global selectors, loses those removed by exception
     * rules and gains the site-specific selectors. Nothing is injected when blocking is off, rules
     * are updating, the url is empty or a blank page, or the final list is empty.
     */
    private static void updateElementHideScripts(TabController tab) {
        AdBlockRuleManager manager = AdBlockRuleManager.getInstance(tab.context);
        if (!manager.blockingEnabled || !AdBlockSettings.getInstance(manager.appContext).isAdBlockAvailable()) {
            return;
        }
        AdBlockRuleManager ruleManager = AdBlockRuleManager.getInstance(tab.context);
        String pageUrl = tab.tabState.url;
        String script = null;
        // If the host is empty, the global selectors are still used unchanged.
        if (!TextUtils.isEmpty(pageUrl)
                && !ruleManager.updating && !UrlUtils.isBlankPage(pageUrl)) {
            String pageHost = UrlUtils.getHost(pageUrl);
            String scripts = ruleManager.elementHideSelectors;
            if (!TextUtils.isEmpty(pageHost)) {
                // Each exception whose key is a substring of the host removes the first "value,"
                // from the list. Example: with "a,b,c" and value "b", the tag "b," starts at 2 and
                // the result is "a,c". Only a value followed by a comma is found, so the last
                // entry "c" stays.
                for (Map.Entry<String, String> entry :
                        ruleManager.elementExceptionRules.entrySet()) {
                    String rule = entry.getKey();
                    String value = entry.getValue();

                    if (!pageHost.contains(rule)) {
                        continue;
                    }

                    if (TextUtils.isEmpty(value) || TextUtils.isEmpty(scripts)) {
                        continue;
                    }

                    String tag = value + ",";
                    int startIndex = scripts.indexOf(tag);
                    int tagLen = tag.length();
                    int length = scripts.length();
                    if (startIndex == 0) {
                        if (tagLen >= length) {
                            scripts = "";
                        } else {
                            scripts = scripts.substring(tagLen);
                        }
                    } else if (startIndex > 0) {
                        if (tagLen + startIndex >= length) {
                            scripts = scripts.substring(0, startIndex);
                        } else {
                            scripts = scripts.substring(0, startIndex)
                                    + scripts.substring(tagLen + startIndex);
                        }
                    }
                }

                // Site selectors whose key is a substring of the host are appended with a trailing
                // comma. Matching is by substring, so a key also matches longer hosts that contain
                // it.
                for (Map.Entry<String, String> entry :
                        ruleManager.elementRules.entrySet()) {
                    String rule = entry.getKey();
                    String value = entry.getValue();
                    if (pageHost.contains(rule)) {
                        scripts += value + ",";
                    }
                }
            }
            // Removes the single trailing comma left by the appends or by the global list.
            if (scripts.endsWith(",")) {
                scripts = scripts.substring(0, scripts.length() - 1);
            }
            script = scripts;
        }
        if (!TextUtils.isEmpty(script)) {
            AdScriptLoader.getInstance(tab.context).injectScript(tab.webView, script);
        }
    }

    // Stores the blocked ad count for the host and reports it on the main thread.
    private static void recordBlockedAds(final TabController tab, String host) {
        // The database write uses the count at call time, and only a non-zero count with ad
        // blocking on and a non-null host is saved. The hash of the host is stored with it.
        if (AppSettings.getInstance(tab.context).adBlockEnabled && tab.blockedCount != 0) {
            WebsiteAdsInfo info = new WebsiteAdsInfo();
            info.websiteUrlHost = host;
            if (info.websiteUrlHost != null) {
                info.urlHostHash = info.websiteUrlHost.hashCode();
                info.adsCount = tab.blockedCount;
                WebsiteAdsDao.saveAdsInfo(tab.context.getContentResolver(), info);
            }
        }
        // The runnable reads blockedCount when it runs, not when posted. It takes the count and
        // resets it to 0, adds it to the global total, and shows a toast only for an attached tab.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                int blocked;
                // Reading and zeroing happen under the same lock as the increments, so counts
                // added after this point belong to the next report.
                synchronized (tab) {
                    blocked = tab.blockedCount;
                    tab.blockedCount = 0;
                }
                if (AppSettings.getInstance(tab.context).adBlockEnabled
                        && blocked != 0) {
                    // The running total in settings grows by this batch only while ad blocking is
                    // on.
                    long count = AppSettings.getInstance(tab.context).adBlockedCount;
                    AppSettings.getInstance(tab.context).setAdBlockedCount(tab.context, count + blocked);
                }
                if (AppSettings.getInstance(tab.context).toastWhenBlocked
                        && blocked != 0
                        && tab.attached) {
                    UiUtils.showToast(tab.context, String.format(tab.context.getString(R.string.blocked_toast), blocked), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Restores a previous state of a TabController, or a new state if {@code state} is
     * {@code null}.
     *
     * @param inState the previous state of the TabController.
     */
    public void restoreState(Bundle inState) {
        // The keys read are ID, appid, currentUrl, currentTitle and incognito. Settings are
        // re-applied for the restored incognito flag before the view restores its own history.
        savedState = inState;

        if (savedState != null) {
            tabId = inState.getLong("ID");
            appId = inState.getString("appid");
            String url = inState.getString("currentUrl");
            String title = inState.getString("currentTitle");
            incognito = inState.getBoolean("incognito");

            // Re-apply settings based on the incognito flag.
            configureSettings();

            // setUrl also sets originalUrl and clears the icon. That originalUrl is what gets
            // loaded when the view cannot restore.
            if (url != null) {
                // Set the url to be loaded when we attach the WebView.
                tabState.setUrl(url);
                tabState.title = title;
            }

            //设置桌面版模式
            if (webView != null) {
                // In desktop mode the restored view gets the desktop user agent before it loads
                // anything.
                if (AppSettings.getInstance(context).desktopModeEnabled) {
                    String desktopUserAgent = "";
                    desktopUserAgent = UserAgentProvider.getInstance(webView).getDesktopUserAgent();
                    AWebSettings settings = webView.getSettings();
                    settings.setUserAgentString(desktopUserAgent);
                }
            }
        }

        // A tab restored without a stored ID, or one never restored, gets a fresh ID from
        // TabManager.
        if (tabId == -1) {
            tabId = TabManager.generateId();
        }
        webView = webView;

        if (savedState != null) {
            if (webView != null) {
                // If the view cannot restore its history, the saved original url is loaded. The
                // bundle is dropped only once a view has used it; with no view it stays for
                // replaceWebView.
                if (!webView.restoreState(savedState)) {
                    redirected = false;
                    loadInternal(tabState.originalUrl);
                }
                savedState = null;
            }
        }
    }

    /**
     * Loads a url without the prohibit option and only when both the view and the listener exist.
     * Otherwise nothing happens, not even the url update.
     */
    private void loadInternal(String url) {
        redirected = false;

        // On API level JELLY_BEAN alone, the url first passes through fixQueryDelimiters.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
            url = UrlUtils.fixQueryDelimiters(url);
        }

        if (webView != null && listener != null) {
            tabState.setUrl(url);
            listener.onTabUrl(this, url);
            // Loading blank.html switches to this tab, now the home page, instead of navigating.
            if (url.equals("file:///android_asset/blank.html")) {
                listener.switchToTab(this);
            } else {
                // The listener leaves the home page before the real load begins.
                listener.leaveHomePage();

                // A non-empty replacement from replaceMobileHost is used in place of the url; a
                // null or empty result keeps the original.
                if (AppSettings.getInstance(context).desktopModeEnabled) {
                    String tempUrl = UrlUtils.replaceMobileHost(url);
                    if (tempUrl != null && !tempUrl.isEmpty()) {
                        url = tempUrl;
                    }
                }

                tabState.originalUrl = tabState.url = url;
                historyIndex = -1;
                webView.loadUrl(url, null);
            }
        }
    }

    /**
     * Running attach() twice has no effect. The first call resumes the view and restores its
     * long-press handling.
     */
    public void attach() {
        if (!attached) {
            attached = true;
            resume();
            if (webView != null) {
                webView.setOnLongClickListener(longClickListener);
            }
        }
    }

    /**
     * Dialogs are dismissed while the tab still counts as attached; then long presses are turned
     * off.
     */
    void detach() {
        if (attached) {
            dismissDialogs();
            attached = false;
            if (webView != null) {
                webView.setOnLongClickListener(null);
            }
        }
    }

    /**
     * Captures a thumbnail when the tab is on screen, or when renders are kept for detached tabs.
     */
    void captureThumbnail() {
        if (retainRender || attached) {
            thumbnailHelper.capture();
        }
    }

    /**
     * Load the URL into the {@link CalraBex}.
     *
     * @param url The URL to load.
     */
    public void loadUrl(String url) {
        loadUrlWithOptions(url, false);
    }

    /**
     * prohibitSuccessAction suppresses the listener's switchToTab and leaveHomePage calls, and the
     * load itself still happens. blank.html never loads here; it only switches to this tab.
     */
    public void loadUrlWithOptions(String url, boolean prohibitSuccessAction) {
        redirected = false;

        // Desktop mode sets the desktop user agent and rewrites mobile hosts. Otherwise
        // refreshFontSettings restores the default user agent.
        if (AppSettings.getInstance(context).desktopModeEnabled) {
            String desktopUserAgent = "";
            desktopUserAgent = UserAgentProvider.getInstance(webView).getDesktopUserAgent();
            AWebSettings settings = webView.getSettings();
            settings.setUserAgentString(desktopUserAgent);
            url = UrlUtils.replaceMobileHost(url);
        } else if (webView != null) {
            // Restores the default user agent string on the view.
            refreshFontSettings();
        }

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
            url = UrlUtils.fixQueryDelimiters(url);
        }

        if (webView != null) {
            // Switching to the tab is the whole action for blank.html: no url, history or icon
            // state changes.
            if (url.equals("file:///android_asset/blank.html")) {
                if (!prohibitSuccessAction) {
                    listener.switchToTab(this);
                }
            } else {
                if (!prohibitSuccessAction) {
                    listener.leaveHomePage();
                }
                tabState.originalUrl = tabState.url = url;
                historyIndex = -1;
                tabState.favicon = null;
                webView.loadUrl(url);

                // Marks the page as loading right away, so savePage refuses it until
                // onPageFinished.
                pageLoading = true;
                // Records that at least one non-blank page has been opened; after the first time
                // the stored flag stays true.
                if (!DefaultPrefs.getBoolean(context,
                        "sp_key_go_to_website", false)) {
                    DefaultPrefs.setBoolean(context,
                            "sp_key_go_to_website", true);
                }
            }
        }
    }

    public void resume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * Before the tab switcher shows: the tab's picture is taken while it still shows its page.
     */
    void freeze() {
        captureThumbnail();
    }

    /**
     * Counterpart of resume(); both do nothing once destroy() has cleared the view.
     */
    public void pauseWebView() {
        if (webView != null) {
            webView.onPause();
        }
    }

    /**
     * Popup and SSL dialogs are dropped so fresh ones are built next time. The permission and
     * geolocation prompts are dismissed but kept for reuse.
     */
    public void dismissDialogs() {
        UiUtils.dismissDialogSafely(popupDialog);
        popupDialog = null;
        UiUtils.dismissDialogSafely(confirmDialog);
        confirmDialog = null;
        if (permissionPrompt != null) {
            UiUtils.dismissDialogSafely(permissionPrompt.getDialog());
        }
        if (geolocationPrompt != null) {
            UiUtils.dismissDialogSafely(geolocationPrompt.getDialog());
        }
    }

    /**
     * The view is destroyed first and listener set to null last. Later callbacks see the nulls:
     * the ad-script result records the count instead of injecting, and listener calls are skipped.
     */
    public void destroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        if (adBlockInterface != null) {
            adBlockInterface.onDestroy();
        }
        UiUtils.dismissDialogSafely(popupDialog);
        popupDialog = null;
        UiUtils.dismissDialogSafely(confirmDialog);
        confirmDialog = null;
        listener = null;
    }

    /**
     * A null url becomes "" in both fields. replaceWebView calls this with null before switching
     * views.
     */
    final void resetPage(String url) {
        tabState.url = url;
        tabState.originalUrl = url;
        if (tabState.url == null) {
            tabState.url = "";
            tabState.originalUrl = "";
        }

        if (isHomePage()) {
            tabState.title = context.getString(R.string.home_page_title);
        }
    }

    /**
     * Looks at the entry just before the given index, which is the last entry when the list size
     * is passed. On the home page, going back to back_blank.html is refused; every other case
     * allows the step.
     */
    private boolean canGoBackTo(int index) {
        final BackForwardList l = webView.getBackForwardList();
        int backIndex = index - 1;
        if (backIndex >= 0) {
            String url = l.getItemAtIndex(backIndex).getUrl();
            if (isHomePage()) {
                if (url != null
                        && url.equals("file:///android_asset/back_blank.html")) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Goes back in the history of this tab's WebView.
     *
     * @return boolean Whether the WebView navigated back.
     */
    public boolean goBack() {
        redirected = false;

        boolean ret = false;

        if (webView == null) {
            return false;
        }
        // These flags are set before the checks, so they stay set even when no step is taken.
        navigating = true;
        loading = true;
        if (webView != null && webView.canGoBack()) {
            try {
                final BackForwardList l = webView.getBackForwardList();

                // index holds the list size, and index - 1 is the last entry. The refusal in
                // canGoBackTo applies before any step.
                int index = l.getSize();
                if (!canGoBackTo(index)) {
                    return false;
                }
                // A size that differs from the last recorded one means one plain step back, and
                // the size is remembered. Example: the first back with size 3 records 3, and a
                // second back while the size is still 3 goes to the branch below.
                if (index != historyIndex) {//n -> n-1
                    if (index > 0) {
                        previousUrl = l.getItemAtIndex(index - 1).getUrl();
                    }
                    webView.goBack();
                    historyIndex = index;
                    if (listener != null) {
                        listener.onTabStateChanged(this, pageLoading,
                                webView.canGoBack(), true, true);
                    }
                    ret = true;
                } else if (index > 0
                        && l.getItemAtIndex(index - 1) != null
                        && l.getItemAtIndex(index - 1).getTitle() == null
                        && !l.getItemAtIndex(index - 1).getUrl().equals("file:///android_asset/blank.html")) {
                    // When the size is unchanged and the entry before it has no title and is not
                    // blank.html, the tab jumps two entries if the view allows that. Otherwise it
                    // returns false without moving.
                    if (webView.canGoBackTwoSteps()) {
                        if (index > 1) {
                            previousUrl = l.getItemAtIndex(index - 2).getUrl();
                        }
                        webView.goBackTwoSteps();
                        if (listener != null) {
                            listener.onTabStateChanged(this, pageLoading,
                                    webView.canGoBack(), true, true);
                        }
                        ret = true;
                    }
                } else {
                    // Any other case steps back once without recording the size.
                    if (index > 0) {
                        previousUrl = l.getItemAtIndex(index - 1).getUrl();
                    }
                    webView.goBack();
                    if (listener != null) {
                        listener.onTabStateChanged(this, pageLoading,
                                webView.canGoBack(), true, true);
                    }
                    ret = true;
                }
            } catch (Exception e) {
                // Any exception while reading the list falls back to a plain single step, which
                // counts as success.
                webView.goBack();
                if (listener != null) {
                    listener.onTabStateChanged(this, pageLoading,
                            webView.canGoBack(), true, true);
                }
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Sets a cache mode that onPageFinished resets after this load. The stored url is loaded again
     * when present; the view's own reload runs only when tabState.url is null.
     */
    public void reload() {
        redirected = false;
        if (webView != null) {
            reloadPending = true;
            webView.getSettings().setCacheMode(2);
            if (tabState.url != null) {
                webView.loadUrl(tabState.url);
            } else {
                webView.reload();
            }
        }
    }

    /**
     * Uses the same home-page rule as goBack, so the back button state matches what goBack would
     * do.
     */
    public boolean canGoBack() {
        if (webView != null && webView.canGoBack()) {
            final BackForwardList l = webView.getBackForwardList();
            int index = l.getSize();
            return canGoBackTo(index);
        } else {
            return false;
        }
    }

    public boolean canGoForward() {
        return webView != null && webView.canGoForward();
    }

    public String getUrl() {
        return tabState.url;
    }

    /**
     * Prefers originalUrl; tabState.url is used only when originalUrl is null.
     */
    public String getCurrentUrl() {
        return null == tabState.originalUrl ? tabState.url : tabState.originalUrl;
    }

    public String getTitle() {
        return tabState.title;
    }

    public Bitmap getFavicon() {
        return tabState.favicon;
    }

    /**
     * Returns the capturer's top offset, or 0 when there is no capturer.
     */
    public int getThumbnailScale() {
        return thumbnailHelper != null ? thumbnailHelper.topOffset : 0;
    }

    public boolean isBookmarked() {
        return tabState.bookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        tabState.bookmarked = bookmarked;
    }

    public Bitmap getThumbnail() {
        return thumbnailHelper != null ? thumbnailHelper.getSnapshot() : null;
    }

    /**
     * Replace the current WebView with a new WebView.
     *
     * @param view The new WebView to use.
     */
    void replaceWebView(final CalraBex view) {
        // Passing the current view does nothing. A different view gets this tab's clients and
        // download listener, but not the long-press listener, and the old view's page state is
        // reset first.
        if (webView != view) {
            if (geolocationPrompt != null) {
                UiUtils.dismissDialogSafely(geolocationPrompt.getDialog());
            }
            if (webView != null) {
                webView.setPictureListener(null);
                resetPage(null);
            }
            webView = (ApusWebView) view;
            if (webView != null) {
                webView.setWebViewClient(webViewClient);
                webView.setWebChromeClient(chromeClient);
                webView.setDownloadListener(downloadListener);
                // A bundle left by restoreState is applied to the new view. If restoring fails,
                // the saved original url is loaded.
                if (savedState != null) {
                    if (!webView.restoreState(savedState)) {
                        redirected = false;
                        loadInternal(tabState.originalUrl);
                    }
                    savedState = null;
                }
            }
        }
    }

    /**
     * True when either url is a blank page, so a pending originalUrl can keep the tab on the home
     * page.
     */
    public boolean isHomePage() {
        return UrlUtils.isBlankPage(tabState.url) || UrlUtils.isBlankPage(getCurrentUrl());
    }

    public boolean isSpecialPage() {
        String url = tabState.url;
        return UrlUtils.isBackBlankPage(url);
    }

    /**
     * Assumes the view still exists.
     */
    public void setFontSize(int fontSizePercent) {
        webView.getSettings().setTextZoom(fontSizePercent);
    }

    /**
     * Below API 19, a setForceUserScalable method is looked up on the settings class and invoked;
     * any failure is ignored. Turning mobile mode off on a page other than the home page loads
     * UrlConfig's url for false.
     */
    public void setMobileMode(boolean mobileMode) {
        if (webView != null) {
            if (Build.VERSION.SDK_INT < 19) {
                //仅在4.4以前添加此方法
                AWebSettings settings = webView.getSettings();
                if (settings != null) {
                    WebViewInitializer.getInstance(ApusBrowserApplication.appContext);
                    try {
                        if (Build.VERSION.SDK_INT <= 18) {
                            Class webSettingsCls =
                                    WebSettingsClassFinder.getWebSettingsClass();
                            if (webSettingsCls != null
                                    && TextUtils.equals("setForceUserScalable", "setForceUserScalable")) {
                                webSettingsCls.getMethod("setForceUserScalable", boolean.class)
                                        .invoke(settings, mobileMode);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
            if (!mobileMode) {
                if (tabState != null && !isHomePage()) {
                    webView.loadUrl(UrlConfig.getInstance().getUrl(false));
                }
            } else {
                webView.multiTouchPending = true;
            }
        }
    }

    public void reloadCurrent() {
        loadUrlWithOptions(tabState.url, false);
    }

    public void refreshFontSettings() {
        String default_ua = UserAgentProvider.getInstance(webView).getUserAgent();
        AWebSettings settings = webView.getSettings();
        settings.setUserAgentString(default_ua);
    }

    /**
     * Only incognito tabs are changed: caching and DOM storage are turned off, and plugins too
     * below API 18. Nothing is undone when incognito is false.
     */
    private void configureSettings() {
        if (incognito && webView != null) {
            AWebSettings settings = webView.getSettings();
            if (settings != null) {
                settings.setNoCacheMode();
                settings.setDomStorageEnabled(false);
                if (Build.VERSION.SDK_INT < 18) {
                    settings.disablePlugins();
                }
            }
        }
    }

    /**
     * Runs the on or off script now and sets the background, black or white. The flag keeps later
     * pages and history updates getting the script, and the geolocation prompt follows the mode.
     */
    public void setNightMode(boolean isNightMode) {
        if (isNightMode) {
            if (webView != null) {
                final String js = FileUtils.getNightModeScript(context, true);
                webView.setBackgroundColor(Color.BLACK);
                webView.loadUrl(js);
            }
            nightMode = true;
        } else {
            if (webView != null) {
                final String js = FileUtils.getNightModeScript(context, false);
                webView.setBackgroundColor(Color.WHITE);
                webView.loadUrl(js);
            }
            nightMode = false;
        }
        if (geolocationPrompt != null) {
            geolocationPrompt.setNightMode(isNightMode);
        }
    }

    /**
     * Does nothing for the home page or while a load is in progress. A missing title falls back to
     * the url's host, and the icon is converted to bytes before saving.
     */
    public void savePage(String filename) {
        if (webView != null) {
            if (isHomePage() || pageLoading) {
                return;
            }
            String title = tabState.title;
            if (title == null) {
                title = UrlUtils.getHost(tabState.url);
            }
            PageSaver.savePage(context, webView, title,
                    FileUtils.bitmapToBytes(tabState.favicon),
                    tabState.url, filename);
        }
    }

    /**
     * Leaves the home page unless prohibited, then passes the script text to
     * PageSaver.openSavedPage for this view.
     */
    public void executeScript(String js, boolean prohibitSuccessAction) {
        if (webView != null && webViewClient != null) {
            if (isHomePage() && !prohibitSuccessAction) {
                listener.leaveHomePage();
            }

            PageSaver.openSavedPage(webView, js);
        }
    }

    /**
     * Per-tab page data. Both urls start as blank.html, which makes a new tab a home page.
     */
    protected static final class TabState {
        Bitmap favicon;
        boolean bookmarked;
        String title = null;
        String url = "file:///android_asset/blank.html";
        String originalUrl = "file:///android_asset/blank.html";

        TabState() {

        }

        /**
         * Setting a url also clears the icon, so an old page's icon does not stay on a new url.
         */
        final void setUrl(String url) {
            this.url = url;
            this.originalUrl = url;
            this.favicon = null;
        }
    }
}
