/*
 * Coordinates the browser screen. Tabs and their WebViews report page events through the TabUiHost
 * and TabWebViewListener callbacks, and the controller forwards the visible changes to mainView.
 * Typed text goes through loadInput, which records history through BrowserDataManager and may hand
 * the URL to handleIntentScheme and openExternalApp; otherwise it loads the URL into
 * tabManager.currentTab. reloadOrStop reuses lastUrl when that path never reached a load. Media
 * links found in openExternalApp are probed on a worker thread, and the result returns through
 * handler to the retry dialog or to onDownloadStart. The constructor does not set mainView, so
 * most methods check it for null, and the constructor registers clearReceiver for the cache and
 * form-data actions.
 */
package com.lanvavik.browser.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import calrabex.lanvavik.com.calrabex.CalraBex;
import calrabex.lanvavik.com.calrabex.BackForwardList;
import calrabex.lanvavik.com.calrabex.CustomViewCallback;
import calrabex.lanvavik.com.calrabex.HitTestResult;
import calrabex.lanvavik.com.calrabex.HttpAuthHandler2;
import calrabex.lanvavik.com.calrabex.JsPromptResult2;
import calrabex.lanvavik.com.calrabex.JsResult2;
import calrabex.lanvavik.com.calrabex.WebViewInitializer;

import com.apollo.downloadlibrary.http.HttpStatus;
import com.apus.web.browser.pro.R;
import com.lanvavik.browser.bookmark.BookMarkAndHistoryActivity;
import com.lanvavik.browser.dialog.ConfirmDialog;
import com.lanvavik.browser.dialog.DownloadNameDialog;
import com.lanvavik.browser.dialog.MessageDialog;
import com.lanvavik.browser.download.DownloadInfo2;
import com.lanvavik.browser.download_v2.DownloadController;
import com.lanvavik.browser.download_v2.DownloadListActivity;
import com.lanvavik.browser.homepage.model.HotSiteItem;
import com.lanvavik.browser.httpauth.HttpAuthDialog;
import com.lanvavik.browser.httpauth.HttpAuthPrompt;
import com.lanvavik.browser.offlinereader.OfflineReaderActivity;
import com.lanvavik.browser.search.SearchHostProvider;
import com.lanvavik.browser.searchrecord.RecordType;
import com.lanvavik.browser.searchrecord.SearchRecord;
import com.lanvavik.browser.settings.FeedbackHelper;
import com.lanvavik.browser.settings.SettingsActivity;
import com.lanvavik.browser.settings.UserAgentProvider;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.prefs.DefaultPrefs;
import com.lanvavik.browser.stats.StatsReporter;
import com.lanvavik.browser.tips.TipsController;
import com.lanvavik.browser.utils.FileSizeFormatter;
import com.lanvavik.browser.utils.FileUtils;
import com.lanvavik.browser.utils.UiUtils;
import com.lanvavik.browser.utils.UrlUtils;
import com.lanvavik.browser.webview.ApusWebView;
import com.lanvavik.launcher.search.launch.AppUrlLauncher;
import com.lanvavik.launcher.utils.AppLaunchHelper;

import org.obvabex.common.market.MarketUtils;
import org.obvabex.common.thread.TaskExecutor;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Main controller of the browser.
 */
public final class MainBrowserController implements BrowserDataManager.UrlCheckCallback, TabUiHost,
        TabWebViewListener {
    /**
     * Used as the context for dialogs, activity starts and the package manager; appContext is
     * taken from it in the constructor.
     */
    public Activity activity;
    /**
     * Created in the constructor, so it is non-null for any call made after construction. It holds
     * both tab lists and currentTab.
     */
    public TabManager tabManager;
    /**
     * Never assigned in this class; it stays null until set from outside, which is why nearly
     * every forwarding method checks it.
     */
    public BrowserUiCallback mainView;
    /**
     * Replaced by a new prompt on each HTTP auth request that has to ask the user.
     */
    HttpAuthPrompt promptHelper;
    Context appContext;
    /**
     * Replaced by a new FileChooserHandler on each openFileChooser or onShowFileChooser call.
     */
    FileChooserHandler fileChooser;
    /**
     * Created in the constructor. onDownloadStart and handler message 2 do nothing while it is
     * null.
     */
    DownloadController downloadController;
    ExitSettingsPanel webHelper;
    int progress;
    boolean loading;
    boolean paused;
    /**
     * Gates onTabProgress: while false, progress updates from tabs are not forwarded to mainView.
     */
    boolean progressEnabled = true;
    /**
     * Consumed in onTabUrl: one URL update for the current tab is skipped and the flag is cleared.
     */
    boolean skipNextUrlLoad = false;
    /**
     * When true, onTabUrl switches the tab's WebView settings to desktop mode and onPageFinished
     * switches them back, so the mode lasts only for one page load.
     */
    boolean desktopMode = false;
    /**
     * Size in bytes, written by CacheSizeTask on a worker thread and read by
     * clearWebViewCacheIfNeeded. It stays 0 until that task has run, so no clear happens before
     * then.
     */
    long cacheSize = 0L;
    /**
     * Time in epoch milliseconds of the last cache clear. Its starting value of 0 makes the first
     * check after the size threshold pass the 72-hour test, because now minus 0 is far larger than
     * the limit.
     */
    long lastCacheClearTime = 0L;
    /**
     * Fixed at construction and passed to the dialogs this class shows. isIncognito reports the
     * current tab's flag, not this field.
     */
    boolean incognito = false;
    TipsController tipsController;
    int fontSize;
    long lastUpdateCheckTime;
    boolean destroyed;
    /**
     * Remembers the last input to loadInput so reloadOrStop can rerun it when that attempt
     * never reached a load.
     */
    String lastUrl = "";
    /**
     * Set false while a loadInput attempt is pending or aborted, and back to true only once a
     * tab load has been issued.
     */
    private boolean reloadAllowed = true;
    private boolean finished = false;
    /**
     * Together with the download controller's last length and request time, used to spot the same
     * download requested twice in quick succession.
     */
    private String lastDownloadUrl;

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that built
     * this controller. The probe in openExternalApp posts here from a worker thread so that the
     * dialog and the download start happen on that thread. In message 1, arg1 holds the HTTP
     * status and obj holds the URL; in message 2, obj holds the DownloadInfo2.
     */
    Handler handler = new Handler() {
        @Override
        public final void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    // The HTTP status code the probe got, for example 404, which is shown after
                    // the message text as " - 404".
                    final int code = msg.arg1;
                    final String url = (String) msg.obj;
                    final ConfirmDialog dialog = new ConfirmDialog(activity, incognito);
                    dialog.setTitle(R.string.err_net_poor);
                    dialog.setMessage(appContext.getString(R.string.err_net_tips) + " - " + code);

                    // Retry loads the URL in whatever tab is current when the button is pressed,
                    // not necessarily the tab that started the probe.
                    dialog.setRightButton(R.string.retry_download, new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            tabManager.currentTab.loadUrl(url);
                            dialog.dismiss();
                        }
                    });

                    dialog.setLeftButton(R.string.ok, new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                break;
                // The probe got a non-error status or an I/O failure, so the download dialog is
                // offered with the probed details.
                case 2: {
                    final DownloadInfo2 info = (DownloadInfo2) msg.obj;
                    // Skipped when the controller is null or the message carries no info.
                    if (downloadController != null && info != null) {
                        onDownloadStart(info.url, info.userAgent, info.contentDisposition,
                                info.mimeType, info.totalSize);
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    public MainBrowserController(Activity activity, boolean incognito) {
        this.activity = activity;
        this.incognito = incognito;

        tabManager = new TabManager(activity, this);
        // Must be set before the receiver registration and the DownloadController below, since
        // both take it.
        appContext = activity.getApplicationContext();

        // Both clear actions are delivered to the same receiver. clearReceiver is a field
        // initializer, so it already exists when the constructor body runs here.
        IntentFilter filter = new IntentFilter("com.apus.web.browser.pro.action.CLEAR_CACHE");
        filter.addAction("com.apus.web.browser.pro.action.CLEAR_FORM_DATA");
        // Through LocalBroadcastManager, only broadcasts sent inside this process reach the
        // receiver.
        LocalBroadcastManager.getInstance(appContext).registerReceiver(clearReceiver, filter);

        downloadController = new DownloadController(appContext);
        webHelper = new ExitSettingsPanel(appContext, this);
    }

    /**
     * @return Whether the intent carries one of the search actions.
     */
    static boolean isSearchIntent(final Intent intent) {
        // A null intent or a null action gives false without any comparison.
        String action = null;
        boolean ret = false;
        if (intent != null) {
            action = intent.getAction();
        }
        // TextUtils.equals compares by content and accepts null, so the check is an exact string
        // match against four actions.
        if (action != null) {
            if (TextUtils.equals(action, "com.apus.web.browser.pro.action.WEB_SEARCH")
                    || TextUtils.equals(action, Intent.ACTION_ASSIST)
                    || TextUtils.equals(action, Intent.ACTION_SEARCH_LONG_PRESS)
                    || TextUtils.equals(action, Intent.ACTION_WEB_SEARCH)) {
                ret = true;
            }
        }
        return ret;
    }

    static void logSearchIntent(final Intent intent) {
        String action = null;
        if (intent != null) {
            action = intent.getAction();
        }
        if (action != null && !TextUtils.equals(action, Intent.ACTION_ASSIST)
                && !TextUtils.equals(action, Intent.ACTION_SEARCH_LONG_PRESS)) {
            TextUtils.equals(action, Intent.ACTION_WEB_SEARCH);
        }
    }

    /**
     * Opens the bundled blank page in the current tab (newTab false) in mobile mode.
     */
    final void loadBlankPage() {
        openUrl("file:///android_asset/blank.html", false, false);
    }

    @Override
    public final void openUrl(final String url, final boolean newTab, final boolean desktop) {
        // Does nothing when tabManager is null.
        if (tabManager != null) {
            // The two middle booleans of openTab are swapped between modes: desktop requests pass
            // false then true, others pass true then false. newTab is passed through unchanged.
            if (desktop) {
                tabManager.openTab(null, url, false, true, newTab);
            } else {
                tabManager.openTab(null, url, true, false, newTab);
            }
        }
    }

    /**
     * Returns true only when a clear was requested. This needs at least 10,000,000 bytes of cache,
     * a non-null mainView, and more than 259,200,000 ms since the last clear. For example, a
     * 12,000,000-byte cache last cleared 80 hours ago gives 288,000,000 ms, which exceeds the
     * limit, so it clears.
     */
    public final boolean clearWebViewCacheIfNeeded() {
        final long minCacheSize = 10000000;//10M
        final long timeLimit = 259200000;//72小时
        boolean cleared = false;
        if (cacheSize >= minCacheSize) {
            final long now = System.currentTimeMillis();
            if (mainView != null && (now - lastCacheClearTime) > timeLimit) {
                mainView.clearWebViewCache(cacheSize);
                // The clear time is written to the field, to the AppSettings instance and to
                // preferences, so another call within 72 hours returns false.
                lastCacheClearTime = now;
                final AppSettings settings = AppSettings.getInstance(appContext);
                settings.clearWebviewCacheTime = now;
                DefaultPrefs.setLong(settings.appContext, "sp_key_clear_webview_cache_size_time",
                        now);
                cleared = true;
            }
        }
        return cleared;
    }

    @Override
    public final TabManager getTabManager() {
        return tabManager;
    }

    @Override
    public final void onInputTextChanged(final String text) {
        if (mainView != null) {
            mainView.onInputTextChanged(text);
        }
    }

    @Override
    public final void submitInput(final String text) {
        // Typed input is loaded without the search flag, so loadInput uses the default search URL
        // as the template.
        loadInput(text, false);
    }

    @Override
    public final void loadInput(final String url, final boolean sendSearch) {
        // Stays null when nothing is to be loaded; the tab load at the end needs it to be
        // non-null.
        String finalUrl = null;
        // Null or empty input does nothing and leaves lastUrl and reloadAllowed unchanged.
        if (!TextUtils.isEmpty(url)) {
            // These are set before any check, so each early return below leaves reloadAllowed
            // false, and reloadOrStop will rerun this input.
            lastUrl = url;
            reloadAllowed = false;
            final TabController tab = tabManager.currentTab;
            // Without a current tab or a main view the call stops here, with reloadAllowed still
            // false.
            if (tab != null && mainView != null) {
                // Clears the navigating flag that goForward sets.
                tab.navigating = false;
                // The url is known to be non-empty here, so the first test is always false. Input
                // passes unless it starts with that prefix and isBlockedUrl handles it.
                // isBlockedUrl is only called for such input, and the call itself performs the
                // action, for example starting feedback, before the load is abandoned.
                if (TextUtils.isEmpty(url) || !url.startsWith("apus") || !isBlockedUrl(url)) {
                    String searchUrl = "";
                    // The blank asset skips search-template lookup, history and normalization, and
                    // is loaded as it stands.
                    if (!url.equals("file:///android_asset/blank.html")) {
                        if (mainView != null) {
                            mainView.endAddressInput();
                            // The search flag picks the search template from getLabel; otherwise
                            // the default search URL serves as the template.
                            if (sendSearch) {
                                searchUrl = mainView.getSearchUrl(appContext, 0);
                            } else {
                                searchUrl = mainView.getDefaultSearchUrl(appContext);
                            }
                        }

                        // Input with this prefix is run as a script in the current tab instead of
                        // being loaded. replace removes every occurrence of the prefix, so
                        // "saved_page_X" becomes "X". The return leaves reloadAllowed false.
                        if (url.startsWith("saved_page_") && tabManager != null
                                && tabManager.currentTab != null) {
                            String html = url.replace("saved_page_", "");
                            tabManager.currentTab.executeScript(html, false);
                            return;
                        }

                        // A null result is treated as non-URL input, which becomes a search below
                        // when a template exists.
                        finalUrl = UrlUtils.normalizeUrl(url);
                        final long currentTime = System.currentTimeMillis();
                        // Takes this branch when the input normalized to a URL, or when no search
                        // template exists. In the second case finalUrl can still be null, so a
                        // visit record is written but no load happens.
                        if (finalUrl != null || TextUtils.isEmpty(searchUrl)) {
                            // Incognito tabs write no search or visit records.
                            if (tab != null && !tab.incognito) {
                                final SearchRecord sr = new SearchRecord(url,
                                        RecordType.TYPE_VISIT, currentTime);
                                BrowserDataManager.getInstance().addSearchRecord(sr);
                            }
                        } else {
                            // Plain input, without the search flag, is dropped when the main view
                            // shows a custom view or the brightness panel. reloadAllowed is left false
                            // in that case.
                            if (!TextUtils.isEmpty(url) && !sendSearch) {
                                if (mainView.isCustomViewShowing()) {
                                    reloadAllowed = false;
                                    return;
                                }
                                if (mainView.isBrightnessPanelShowing()) {
                                    reloadAllowed = false;
                                    return;
                                }
                            }
                            // Puts the trimmed input in place of the %s placeholder of the
                            // template. For example, "cats " with a template containing %s yields
                            // that template with the query in place of %s.
                            finalUrl = URLUtil.composeSearchUrl(url.trim(), searchUrl, "%s");
                            if (tab != null && !tab.incognito) {
                                final SearchRecord sr = new SearchRecord(url,
                                        RecordType.TYPE_SEARCH, currentTime);
                                BrowserDataManager.getInstance().addSearchRecord(sr);
                            }
                        }
                    } else {
                        finalUrl = url;
                    }
                    // Any exception from handleIntentScheme counts as not handled, so the URL
                    // continues to the tab load.
                    boolean data = false;
                    try {
                        data = handleIntentScheme(finalUrl);
                    } catch (final Exception e) {
                    }
                    // The URL went to another app or activity, so the tab does not load it and
                    // reloadAllowed stays false.
                    if (data) {
                        return;
                    }
                    if (tab != null && finalUrl != null) {
                        // The only place that sets reloadAllowed back to true, right after a load
                        // has been issued.
                        tab.loadUrl(finalUrl);
                        reloadAllowed = true;
                    }
                }
            }
        }
    }

    @Override
    public final void setUrlTitle(final String url, final String title) {
        final TabController tab = tabManager.currentTab;
        // With no current tab, isBlockedUrl is not called and loadInput returns early anyway.
        // Otherwise a URL that isBlockedUrl handles, with its action already performed, goes no
        // further.
        if (tab == null || !isBlockedUrl(url)) {
            // HTTP URLs are loaded as given. For anything else the title is used as input, and the
            // search flag makes loadInput use search template 0.
            if (UrlUtils.isHttpUrl(url)) {
                loadInput(url, true);
            } else {
                loadInput(title, true);
            }
        }
    }

    @Override
    public final void insertInputText(final String text) {
        if (mainView != null) {
            mainView.insertInputText(text);
        }
    }

    @Override
    public final void moveInputCursor(final int step) {
        if (mainView != null) {
            mainView.moveInputCursor(step);
        }
    }

    @Override
    public final void onTabUrl(final TabController tab, final String url) {
        boolean found = false;
        if (UrlUtils.isValidUrl(url)) {
            found = AppUrlLauncher.launch(appContext, url, R.anim.window_fade_in,
                    R.anim.window_fade_out);
        }
        if (!found) {
            // Only before Lollipop, where CookieSyncManager handles cookie syncing; later releases
            // sync cookies without it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                WebViewInitializer.getInstance(appContext);
                CookieSyncManager.getInstance().resetSync();
            }
            // Only the current tab's URL reaches the address bar; URL changes in background tabs
            // are ignored here.
            if (mainView != null && tab == tabManager.currentTab) {
                // One-shot flag: it swallows exactly one url update for the current tab.
                if (skipNextUrlLoad) {
                    skipNextUrlLoad = false;
                } else {
                    mainView.onTabUrl(tab, url);
                }
            }
            // The answer comes back through onResult, which marks every tab showing this URL.
            BrowserDataManager.getInstance().checkBookmarked(url, this);
            // Paired with onPageFinished, which turns desktop mode off again once the page has
            // loaded.
            if (desktopMode && tab != null) {
                final CalraBex w = tab.webView;
                if (w != null) {
                    w.getSettings().setDesktopMode(true);
                }
            }
            if (mainView != null) {
                mainView.dismissAddressInput();
            }
        }
    }

    @Override
    public final void onPageFinished(final TabController tab) {
        // Only attached tabs update the page-finished UI.
        if (mainView != null && tab.attached) {
            mainView.onPageFinished(tab);
        }
        // Turns off the desktop mode that onTabUrl turned on, so each desktop load has to set it
        // again.
        if (desktopMode && tab != null) {
            final CalraBex w = tab.webView;
            if (w != null) {
                w.getSettings().setDesktopMode(false);
            }
        }
    }

    /**
     * Handles the browser's own "apusbrowser:" links and URLs meant for other apps.
     *
     * @return Whether the URL was handled outside the current tab.
     */
    @Override
    public final boolean isBlockedUrl(final String url) {
        boolean handled = false;
        try {
            final Context context = activity;
            boolean special;
            // Only four exact links of the browser's own scheme are handled here. Other links with
            // that prefix, and all other URLs, go to handleIntentScheme.
            if (url.startsWith("apusbrowser:")) {
                if ("apusbrowser:update".equals(url)) {
                    // The update and rate_us links both open this app's own listing in the market
                    // app.
                    MarketUtils.openAppInMarket(context, context.getPackageName());
                    special = true;
                } else if ("apusbrowser:rate_us".equals(url)) {
                    MarketUtils.openAppInMarket(context, context.getPackageName());
                    special = true;
                } else if ("apusbrowser:feedback".equals(url)) {
                    FeedbackHelper.startFeedback(context);
                    special = true;
                } else if ("apusbrowser:tell_friends".equals(url)) {
                    final String shareTitle = context.getString(R.string.share_title);
                    AppLaunchHelper.shareText(context,
                            context.getString(R.string.share_content_homepage)
                                    + " http://share.example/browser", shareTitle);
                    special = true;
                } else {
                    special = false;
                }
            } else {
                special = false;
            }
            // Any exception counts as not handled, so callers go on to load the URL in the tab.
            handled = special ? true : handleIntentScheme(url);
        } catch (final Exception e) {
        }
        return handled;
    }

    @Override
    public final void onTabProgress(final TabController tab, final int progress) {
        // Progress is dropped while progressEnabled is false or no main view is set.
        if (progressEnabled && mainView != null) {
            mainView.onTabProgress(tab, progress);
        }
    }

    @Override
    public final void onReceivedTitle(final TabController tab, final String title,
                               final boolean userLoaded) {
        // History is written only for a non-empty title on a page that is not the blank asset or
        // an about: page.
        if (tab != null && !TextUtils.isEmpty(title)) {
            final String t = tab.getCurrentUrl();
            // regionMatches with ignoreCase true compares the first six characters to "about:", so
            // "About:blank" is also skipped.
            if (!TextUtils.isEmpty(t)
                    && !t.equals("file:///android_asset/blank.html")
                    && !t.regionMatches(true, 0, "about:", 0, 6)
                    && !"file:///android_asset/blank.html".equals(t)) {
                if (mainView != null && tab.attached) {
                    mainView.setActivityTitle(title);
                }
                // Pages loaded by the user and pages in incognito tabs write no history.
                if (!userLoaded && !tab.incognito) {
                    final BrowserDataManager dbm = BrowserDataManager.getInstance();
                    final boolean bookmarked = tab.isBookmarked();
                    // file: pages are not sent to the worker but are still reported to
                    // onHistoryAdded. Bookmarked pages send an empty title in place of the
                    // received one.
                    if (t != null && !t.startsWith("file:") && dbm.workerHandler != null) {
                        dbm.workerHandler.sendMessage(dbm.workerHandler.obtainMessage(1,
                                new String[]{t, bookmarked ? "" : title}));
                    }
                    if (mainView != null) {
                        mainView.onHistoryAdded(t, title);
                    }
                }
            }
        }
    }

    @Override
    public final void onTabIcon(final TabController tab, final Bitmap icon) {
        // Favicons from incognito tabs are not stored. Both the tab URL and its current URL go
        // with the icon, since the two can differ, for example after a redirect.
        if (icon != null && !tab.incognito) {
            final BrowserDataManager dbm = BrowserDataManager.getInstance();
            final String baseUrl = tab.getUrl();
            final String url = tab.getCurrentUrl();
            if (dbm.workerHandler != null) {
                final BrowserDataManager.BookmarkEditRequest data =
                        new BrowserDataManager.BookmarkEditRequest();
                data.url = baseUrl;
                data.originalUrl = url;
                data.favicon = icon;
                // Queued as message 3 on the data manager's worker handler; nothing is sent when
                // that handler is null.
                dbm.workerHandler.sendMessage(dbm.workerHandler.obtainMessage(3, data));
            }
        }
    }

    @Override
    public final void goBack() {
        final TabController tab = tabManager.currentTab;
        if (tab != null) {
            tab.goBack();
        }
    }

    @Override
    public final void goForward() {
        final TabController tab = tabManager.currentTab;
        if (tab != null) {
            tab.navigating = true;
            tab.redirected = false;
            if (tab.webView != null && tab.webView.canGoForward()) {
                final BackForwardList forward = tab.webView.getBackForwardList();
                // Records the URL of the entry being moved to, as previousUrl. With 3 entries and
                // current index 1, index 2 is below 3, so entry 2's URL is taken; at index 2 the
                // test fails and previousUrl stays as it was.
                int index = forward.getCurrentIndex();
                if (index + 1 < forward.getSize()) {
                    index++;
                    tab.previousUrl = forward.getItemAtIndex(index).getUrl();
                }
                // Resets the tab's history index before the move.
                tab.historyIndex = -1;
                final CalraBex webView = tab.webView;
                if (webView.provider != null) {
                    webView.provider.goForward();
                }
                if (tab.listener != null) {
                    // Reports canGoBack as true, since after moving forward there is an entry
                    // behind; canGoForward is read again after the move.
                    tab.listener.onTabStateChanged(tab, tab.pageLoading,
                            true, tab.webView.canGoForward(), true);
                }
            }
        }
    }

    @Override
    public final void stopLoading() {
        final TabController tab = tabManager.currentTab;
        if (tab != null && tab.webView != null) {
            tab.webView.stopLoading();
        }
    }

    @Override
    public final void startAddressInput() {
        if (mainView != null) {
            final TabController tab = tabManager.currentTab;
            String title = null;
            // On the home page the title stays null, so the address input opens empty; otherwise
            // it is prefilled with the tab's URL.
            if (tab != null && !tab.isHomePage()) {
                title = tab.getUrl();
            }
            mainView.startAddressInput(title);
        }
    }

    @Override
    public final void onTabStateChanged(final TabController tab, final boolean loading,
                                        final boolean canGoBack, final boolean canGoForward, final boolean goBack) {
        // The tab count is for the same mode as the tab: incognito tabs count the incognito list,
        // and a null tab counts the normal list. It is 1 when tabManager is null.
        if (mainView != null) {
            mainView.onTabStateChanged(tab, loading, canGoBack, canGoForward,
                    tabManager == null ? 1 : tabManager.getTabCount(tab == null ? false : tab.incognito),
                    goBack);
        }
    }

    @Override
    public final boolean onLongPress(final View parent, final HitTestResult result) {
        // Returns false, meaning not handled, when no main view is set.
        return mainView != null && mainView.handleLongPress(parent, result);
    }

    @Override
    public final void openTabSwitcher() {
        if (tabManager != null && tabManager.currentTab != null) {
            // Captures thumbnails before switching views: the home-page thumbnail, the web-page
            // thumbnail for a redirected tab, or otherwise per-tab thumbnails.
            if (tabManager.currentTab.isHomePage()) {
                if (mainView != null) {
                    mainView.capturePageThumbnail(BrowserMainUi.PageTarget.HOME_PAGE);
                }
            } else {
                if (tabManager.currentTab.redirected) {
                    mainView.capturePageThumbnail(BrowserMainUi.PageTarget.WEB_PAGE);
                } else {
                    WebViewInitializer.getInstance(appContext);
                    final TabManager manager = tabManager;
                    // Every tab in both lists is frozen before any thumbnails are taken.
                    for (final TabController tab : manager.tabs) {
                        tab.freeze();
                    }
                    for (final TabController tab : manager.incognitoTabs) {
                        tab.freeze();
                    }
                    final ArrayList<TabController> tabs = tabManager.getAllTabs();
                    // Thumbnails are requested by position in the combined list from getAllTabs,
                    // and only for tabs with retainRender set.
                    final int size = tabManager.getTotalTabCount();
                    for (int n = 0; n < size; ++n) {
                        if (tabs.get(n).retainRender) {
                            mainView.captureTabThumbnail(n);
                        }
                    }
                }
            }
            // Runs for every branch above, once a current tab exists.
            toggleTabSwitcher();
        }
    }

    private void toggleTabSwitcher() {
        if (mainView != null) {
            mainView.toggleTabSwitcher();
        }
    }

    @Override
    public final void exitAddressInput() {
        if (mainView != null) {
            mainView.exitAddressInput();
        }
    }

    @Override
    public final void reloadOrStop(final boolean reload) {
        // reload true reloads and reload false stops.
        if (reload) {
            // When the last loadInput never issued a load, as with input dropped while the
            // brightness panel showed, the same input is run again. Here reloadAllowed is false,
            // so it also serves as a false search flag, and the default search template is used.
            if (!reloadAllowed && !TextUtils.isEmpty(lastUrl)) {
                loadInput(lastUrl, reloadAllowed);
            } else {
                final TabController tab = tabManager.currentTab;
                if (tab != null) {
                    tab.reload();
                }
            }
        } else {
            stopLoading();
        }
    }

    private boolean handleIntentScheme(final String url) {
        Intent intent = null;
        boolean ret = true;
        if (url.startsWith("wtai://wp/")) {
            if (url.startsWith("wtai://wp/mc;")) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "tel:" + url.substring(13)));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                activity.startActivity(intent);
                return ret;
            }
        } else if (url.startsWith("mailto:")) {
            // Builds a send intent from the parsed recipient, body and subject; CC is added only
            // when present. The message/rfc822 type matches mail apps.
            final MailTo mailTo = MailTo.parse(url);
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
            intent.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
            intent.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
            if (mailTo.getCc() != null) {
                intent.putExtra(Intent.EXTRA_CC, new String[]{mailTo.getCc()});
            }
            intent.setType("message/rfc822");
            // The intent starts from the application context, which needs FLAG_ACTIVITY_NEW_TASK;
            // the flag also keeps the started screen out of recents.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            appContext.startActivity(intent);
            return ret;
        } else if (url.startsWith("intent://")) {
            try {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            } catch (final Exception e) {
                return false;
            }

            if (intent != null) {
                try {
                    // A web page must not target a specific component.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    appContext.startActivity(intent);
                    return ret;
                } catch (final Exception e) {
                }
            }
        } else if (url.startsWith("geo:") || url.startsWith("tel:")) {
            // geo: and tel: URLs are opened directly with ACTION_VIEW.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            appContext.startActivity(intent);
            return ret;
        } else if (url.startsWith("http://webgame")) {
            // Links with this prefix never load in the tab. The home page thumbnail is taken
            // first, the game activity opens only when tabs exist, and true is returned either
            // way.
            if (tabManager != null) {
                final TabController tab = tabManager.currentTab;
                if (tab != null && mainView != null && tab.isHomePage()) {
                    mainView.captureCurrentTabThumbnail();
                }
            }
            if (tabManager != null && !tabManager.hasNoTabs()) {
                intent = new Intent(appContext, H5GameActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                intent.putExtra("url", url);
                appContext.startActivity(intent);
            }
            return ret;
        }
        ret = openExternalApp(url);
        return ret;
    }

    /**
     * Tries, in order, an app link through AppUrlLauncher, then the URL parsed as an intent URI.
     * With no handler, a market search for the package is opened when one is named. With a
     * handler, a media URL matching SCHEME_PATTERN is probed, and any other URL is offered to the
     * matched app. result is never changed, so every path that falls through returns false and the
     * tab loads the URL.
     */
    private boolean openExternalApp(final String url) {
        final boolean result = false;
        boolean f = false;
        f = UrlUtils.isValidUrl(url);
        if (f) {
            final boolean match = AppUrlLauncher.launch(appContext, url,
                    R.anim.window_fade_in, R.anim.window_fade_out);
            if (match) {
                return true;
            }
        }

        Intent intent = null;
        try {
            // Parsing failures return false, so the URL loads in the tab.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (final Exception e) {
            return false;
        }
        ResolveInfo info = null;
        info = activity.getPackageManager().resolveActivity(intent, 0);
        // No installed activity handles the intent; if it names a package, the market search for
        // that package opens instead.
        if (info == null) {
            final String pkg = intent.getPackage();
            if (pkg != null) {
                intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://search?q=pname:" + pkg));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                activity.startActivity(intent);
                return true;
            }
        } else {
            // As in handleIntentScheme, the page cannot pick a specific component or selector.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            final Matcher m = UrlUtils.SCHEME_PATTERN.matcher(url);
            if (m.matches()) {
                // Media probing runs only above JELLY_BEAN_MR2; older releases fall through and
                // return false.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // The name is guessed from the URL alone, for example ".../clip.mp4" gives
                    // "clip.mp4", and its extension decides whether it counts as video or audio.
                    final String fileName = URLUtil.guessFileName(url, null, null);
                    if (FileUtils.isVideoFile(fileName) || FileUtils.isAudioFile(fileName)) {
                        final String mimeType = FileUtils.getMimeType(fileName);
                        final TabController tab = tabManager.currentTab;
                        if (tab != null) {
                            final ApusWebView w = tab.webView;
                            if (w != null) {
                                final String settings = UserAgentProvider.getInstance(w)
                                        .getUserAgent();
                                // Built with the current WebView's user agent, an empty content
                                // disposition, a null name, a size of 0 and the download
                                // directory.
                                final DownloadInfo2 info2 = new DownloadInfo2(appContext,
                                        url, mimeType, settings, "", null, 0L, FileUtils
                                        .getDownloadDir(appContext), null);
                                // Checks the media link on a worker thread before offering the download.
                                final Runnable runnable = new Runnable() {
                                    @Override
                                    public final void run() {
                                        try {
                                            // Spaces in the URL become %20 before the request is
                                            // made.
                                            final String f = info2.url.replace(" ", "%20");
                                            final URL url = new URL(f);
                                            HttpURLConnection connection = (HttpURLConnection)
                                                    url.openConnection();
                                            // A redirect response is reported as it is rather than
                                            // followed. The connect and read timeouts are 10 and 5
                                            // seconds.
                                            connection.setInstanceFollowRedirects(false);
                                            connection.setConnectTimeout(10000);
                                            connection.setReadTimeout(5000);
                                            // getResponseCode sends the request and waits for the
                                            // status. Only the status is needed, so the connection
                                            // is closed at once.
                                            int code = connection.getResponseCode();
                                            connection.disconnect();
                                            // An error status goes to the retry dialog, message 1
                                            // with the code and URL. Any other status goes to the
                                            // download dialog, message 2.
                                            if (HttpStatus.isError(code)) {
                                                handler.sendMessage(handler.obtainMessage(1,
                                                        code, 0, info2.url));
                                            } else {
                                                handler.sendMessage(handler.obtainMessage(2,
                                                        info2));
                                            }
                                        } catch (final MalformedURLException e1) {
                                        } catch (final IOException e2) {
                                            // An I/O failure still offers the download, while a
                                            // malformed URL sends no message at all.
                                            handler.sendMessage(handler.obtainMessage(2, info2));
                                        }
                                    }
                                };
                                TaskExecutor.getInstance().execute(runnable);
                                // Returns true before the probe finishes, so the caller does not
                                // load the media URL in the tab.
                                return true;
                            }
                        }
                    }
                }
            } else {
                try {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    // startActivityIfNeeded returns false when this activity is itself the best
                    // match. The call then falls through to false, and the URL loads in the tab.
                    if (activity.startActivityIfNeeded(intent, -1)) {
                        return true;
                    }
                } catch (final Exception e) {
                    return false;
                }
            }
        }
        return result;
    }

    public final void closeTab(final TabController tab, final String url, final boolean incognito) {
        // Switches to the given tab first so that loadInput loads into it.
        if (tab != null) {
            tabManager.switchToTab(tab, incognito);
            // A null url only switches tabs.
            if (url != null) {
                loadInput(url, false);
            }
        }
    }

    @Override
    public final void openSearchEngines() {
        if (mainView != null) {
            mainView.openSearchEngines();
        }
    }

    final String getUrlFromIntent(final Intent intent) {
        // When the intent carries no URL, a search URL is built from its "query" extra with search
        // template 0. It stays null when there is no main view, no template or no query.
        String ret = UrlUtils.getUrlFromIntent(intent);
        if (ret == null && mainView != null) {
            final String url = mainView.getSearchUrl(appContext, 0);
            if (!TextUtils.isEmpty(url)) {
                final String query = intent.getStringExtra("query");
                if (query != null) {
                    ret = URLUtil.composeSearchUrl(query.trim(), url, "%s");
                }
            }
        }
        return ret;
    }

    @Override
    public final void onCloseWindow(final TabController tab) {
        // A null tab means the current one. Its WebView is replaced by the blank page before the
        // thumbnail is captured.
        TabController tab2 = tab;
        if (tab2 == null && tabManager != null) {
            tab2 = tabManager.currentTab;
        }
        if (tab2 != null && tab2.webView != null) {
            tab2.webView.loadUrl("file:///android_asset/blank.html");
        }
        if (mainView != null) {
            mainView.captureCurrentTabThumbnail();
        }
    }

    @Override
    public final void onHideCustomView() {
        if (mainView != null) {
            mainView.hideCustomView();
        }
    }

    @Override
    public final void loadInput(final String url) {
        loadInput(url, false);
    }

    @Override
    public final void setInputText(final String url) {
        if (mainView != null) {
            mainView.setInputText(url);
        }
    }

    @Override
    public final void focusAddressInput() {
        if (mainView != null) {
            mainView.focusAddressInput();
        }
    }

    @Override
    public final void setBookmarked(final String url, final boolean bookmarked) {
        BrowserDataManager.getInstance().setBookmarked(url, bookmarked);
        onResult(url, bookmarked);
    }

    @Override
    public final void onResult(final String url, final boolean bookmarked) {
        boolean cur = false;
        if (tabManager != null) {
            final TabManager controller = tabManager;
            cur = false;
            if (!TextUtils.isEmpty(url)) {
                if (controller.tabs != null) {
                    for (final TabController tab : controller.tabs) {
                        if (url.equals(tab.getUrl())) {
                            tab.setBookmarked(bookmarked);
                            if (!cur && controller.currentTab == tab) {
                                cur = true;
                            }
                        }
                    }
                }
                if (controller.incognitoTabs != null) {
                    for (final TabController tab : controller.incognitoTabs) {
                        if (url.equals(tab.getUrl())) {
                            tab.setBookmarked(bookmarked);
                            if (!cur && controller.currentTab == tab) {
                                cur = true;
                            }
                        }
                    }
                }
            }
            if (cur && mainView != null) {
                mainView.onBookmarkStateChanged();
            }
        }
    }

    @Override
    public final void onReceivedHttpAuthRequest(final TabController tab, final CalraBex view,
                                       final HttpAuthHandler2 handler, final String host, final String realm) {
        String[] pair = null;
        String u = null;
        String p = null;
        // Stored credentials are used only when the handler allows it and the provider returns
        // exactly two values.
        if (handler.useHttpAuthUsernamePassword() && view != null) {
            if (view.provider != null) {
                pair = view.provider.getHttpAuthUsernamePassword(host, realm);
            }
            if (pair != null && pair.length == 2) {
                u = pair[0];
                p = pair[1];
            }
        }

        // Both the username and the password must be non-null to proceed without asking.
        if (u != null && p != null) {
            handler.proceed(u, p);
        } else {
            // A detached tab cannot show the dialog, so the request is cancelled instead of being
            // left waiting.
            if (tab.attached) {
                promptHelper = new HttpAuthPrompt(activity, this);
                final HttpAuthPrompt prompt = promptHelper;
                final boolean isIncognito = incognito;
                prompt.authDialog = new HttpAuthDialog(prompt.context, host, realm, isIncognito);
                // The sign-in and cancel listeners both hold the handler, so either button
                // completes the request.
                prompt.authDialog.okListener = new HttpAuthPrompt.SignInClickListener(prompt, handler);
                prompt.authDialog.cancelListener = new HttpAuthPrompt.CancelClickListener(prompt, handler);
                final HttpAuthDialog authDialog = prompt.authDialog;
                UiUtils.showDialogSafely(authDialog.dialog);
                if (authDialog.dialog != null) {
                    authDialog.dialog.requestUsernameFocus();
                }
            } else {
                handler.cancel();
            }
        }
    }

    @Override
    public final void onDownloadStart(final String url, final String userAgent,
                                      final String contentDisposition, final String mimeType,
                                      final long contentLength) {
        if (downloadController != null) {
            String currentUrl = "";
            if (tabManager != null && tabManager.currentTab != null) {
                currentUrl = tabManager.currentTab.getUrl();
            }
            final DownloadController controller = downloadController;
            String fileName = "";
            // The controller's activity and incognito flag are refreshed on every call, so the
            // dialog uses this screen's current state.
            controller.activity = activity;
            controller.incognito = incognito;
            final long now = System.currentTimeMillis();
            // The same file requested again within two seconds is ignored.
            final boolean repeated = contentLength == controller.lastContentLength
                    && TextUtils.equals(url, lastDownloadUrl)
                    && now - controller.lastRequestTime < 2000L;
            // Updated even for ignored repeats, so requests arriving every 1.5 seconds keep being
            // suppressed.
            controller.lastContentLength = contentLength;
            controller.lastRequestTime = now;
            lastDownloadUrl = url;
            if (!repeated) {
                if (TextUtils.isEmpty("")) {
                    // The name is guessed from the URL, content disposition and MIME type. If that
                    // gives null, the text after the last "/" is used. Uri.decode then turns
                    // "a%20b.pdf" into "a b.pdf".
                    final String guessed = FileUtils.guessFileName(url, contentDisposition, mimeType);
                    fileName = Uri.decode(guessed == null
                            ? url.substring(url.lastIndexOf("/") + 1) : guessed);
                }
                final DownloadInfo2 info = new DownloadInfo2(controller.context, url, mimeType,
                        userAgent, contentDisposition, fileName, contentLength,
                        FileUtils.getDownloadDir(controller.context), currentUrl);
                final DownloadNameDialog dialog = new DownloadNameDialog(controller.activity,
                        controller.incognito);
                if (controller.pendingTasks != null) {
                    // The dialog is tracked in pendingTasks only when that list exists.
                    controller.pendingTasks.add(dialog);
                }
                final boolean video = FileUtils.isVideoFile(info.fileName);
                final boolean audio = FileUtils.isAudioFile(info.fileName);
                String sizeText = "";
                // A known size is shown formatted; a size of zero or less hides the size row.
                if (info.totalSize > 0L) {
                    sizeText = FileSizeFormatter.formatSize(info.totalSize);
                } else {
                    dialog.secondRow.setVisibility(View.GONE);
                }
                final String fileLabel = controller.context.getString(R.string.download_file_dialog_msg);
                final String name = info.fileName;
                final String sizeLabel = controller.context.getString(R.string.download_size_dialog_msg);
                dialog.firstRowName.setText(fileLabel);
                dialog.firstRowValue.setText(name);
                dialog.secondRowName.setText(sizeLabel);
                dialog.secondRowValue.setText(sizeText);
                final DownloadController.ConfirmClickListener downloadListener = new DownloadController.ConfirmClickListener(controller, dialog, info);
                dialog.rightButton.setText(R.string.download_dialog_title);
                dialog.rightButton.setOnClickListener(downloadListener);
                final DownloadController.CancelClickListener cancelListener = new DownloadController.CancelClickListener(controller, dialog);
                dialog.leftButton.setText(R.string.cancel);
                dialog.leftButton.setOnClickListener(cancelListener);
                // Video and audio files get a third Play button; other files get only Cancel and
                // Download.
                if (!video && !audio) {
                    dialog.setTitle(R.string.download_dialog_title);
                    dialog.setMiddleButtonVisibility(View.GONE);
                } else {
                    dialog.setTitle(R.string.play_or_download);
                    dialog.setMiddleButtonVisibility(View.VISIBLE);
                    final DownloadController.OpenClickListener playListener = new DownloadController.OpenClickListener(controller, info, dialog);
                    dialog.middleButton.setText(R.string.common_play);
                    dialog.middleButton.setOnClickListener(playListener);
                }
                // Dark dialogs give the cancel and play buttons another gray.
                if (dialog.darkTheme) {
                    dialog.setLeftButtonColor(-7233879);
                    dialog.setMiddleButtonColor(-7233879);
                } else {
                    dialog.setLeftButtonColor(-12303292);
                    dialog.setMiddleButtonColor(-12303292);
                }
                // The Download button is always blue, whatever the theme.
                final int color = dialog.context.getResources().getColor(R.color.blue);
                dialog.rightButton.setTextColor(color);
                UiUtils.showDialogSafely(dialog);
            }
        }
    }

    private static String toOrigin(final String url) {
        String ret;
        if (!URLUtil.isDataUrl(url)) {
            ret = url;
            try {
                ret = new URL(ret).getProtocol() + "://" + new URL(url).getHost();
            } catch (final MalformedURLException e) {
            }
        } else {
            ret = url;
        }
        return ret;
    }

    @Override
    public final boolean onJsAlert(String url, String message, final JsResult2 result) {
        // Returns true so the caller treats the alert as handled here; ConfirmDialog completes the
        // result.
        url = toOrigin(url);
        ConfirmDialog.showAlert(activity, incognito, url, message, result);
        return true;
    }

    @Override
    public final boolean onJsConfirm(String url, String message, final JsResult2 result) {
        url = toOrigin(url);
        ConfirmDialog.showConfirm(activity, incognito, url, message, result);
        return true;
    }

    @Override
    public final boolean onJsPrompt(final String url, final String message, final String defaultText,
                                    final JsPromptResult2 result) {
        // The title shows only the origin of the page, and the input is prefilled with the default
        // text.
        final MessageDialog messageDialog = new MessageDialog(activity, incognito);
        final String oldUrl = url;
        final JsPromptResult2 oldResult = result;
        String title = null;
        title = toOrigin(oldUrl);
        if (title != null) {
            messageDialog.setTitle(title);
        }
        messageDialog.showMiddleButton();
        messageDialog.setMessage(message);
        messageDialog.setMessageValue(defaultText);
        // Yes confirms with the edited value. No and Cancel both cancel the prompt.
        messageDialog.setYesListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                UiUtils.dismissDialogSafely(messageDialog);
                oldResult.confirm(messageDialog.getMessageValue());
            }
        });
        messageDialog.setNoListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                UiUtils.dismissDialogSafely(messageDialog);
                oldResult.cancel();
            }
        });
        messageDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                UiUtils.dismissDialogSafely(messageDialog);
                oldResult.cancel();
            }
        });
        messageDialog.updateButtonColors();
        // The dialog cannot be dismissed by back or an outside touch, so it ends only through one
        // of the three buttons, each of which completes the result.
        messageDialog.setCancelable(false);
        UiUtils.showDialogSafely(messageDialog);
        return true;
    }

    @Override
    public final boolean onJsBeforeUnload(String url, final String message, final JsResult2 result) {
        // beforeunload is shown with the same alert dialog as onJsAlert.
        url = toOrigin(url);
        ConfirmDialog.showAlert(activity, incognito, url, message, result);
        return true;
    }

    @Override
    public final void onShowCustomView(final TabController tab, final View parent, final int flags,
                                       final CustomViewCallback callback) {
        // While the home page shows, the callback is told at once that the view is hidden, so the
        // caller is not left waiting. Detached tabs get neither.
        if (tab.attached) {
            if (mainView.isHomePageShowing()) {
                callback.onCustomViewHidden();
            } else {
                mainView.showCustomView(parent, flags, callback);
            }
        }
    }

    @Override
    public final void leaveHomePage() {
        // A load leaves the home page: the current tab, shown without attach while the home page
        // was up, is attached again so its progress, prompts and downloads reach the screen.
        final TabController tab = tabManager.currentTab;
        if (tab != null) {
            tab.attach();
        }
        if (mainView.isHomePageShowing()) {
            mainView.showTabWebView();
        }
    }

    @Override
    public final View getVideoLoadingView() {
        return mainView.getVideoLoadingView();
    }

    @Override
    public final TabController createTab(final CalraBex w) {
        // Finds the existing tab, in either list, whose WebView is w, compared by identity. It
        // returns null when there is none, and the last match wins.
        TabController ret = null;
        int count = tabManager.getTotalTabCount();
        for (int i = 0; i < count; i++) {
            TabController tc = tabManager.getAllTabs().get(i);
            if (tc.webView == w) {
                ret = tc;
            }
        }
        return ret;
    }

    @Override
    public final void openFileChooser(final ValueCallback<Uri> callback, final String accept) {
        fileChooser = new FileChooserHandler(this);
        FileChooserHandler fileChooserParams = fileChooser;
        if (fileChooserParams.uploadMessage == null) {
            fileChooserParams.uploadMessage = callback;
            String v = accept;
            String source = "";
            String[] parts = v.split(";");
            String type = parts[0];
            for (int i = 0; i < parts.length; i++) {
                String section = parts[i];
                String[] pair = section.split("=");
                if (pair.length == 2) {
                    if ("capture".equals(pair[0])) {
                        source = pair[1];
                    }
                }
            }
            // Clears any camera file path left from an earlier pick.
            fileChooserParams.cameraFilePath = null;

            Intent intent;
            if (type.equals("image/*")) {
                if (source.equals("camera")) {
                    intent = fileChooserParams.createCameraIntent();
                    fileChooserParams.startChooser(intent);
                } else if (source.equals("filesystem")) {
                    intent = FileChooserHandler.createOpenableIntent(type);
                    fileChooserParams.startChooser(intent);
                } else {
                    intent = fileChooserParams.createCameraIntent();
                    Intent fileSelectionIntent = FileChooserHandler.createOpenableIntent(type);
                    Intent chooserIntent = fileChooserParams.createChooserIntent(new Intent[]{intent});
                    chooserIntent.putExtra(Intent.EXTRA_INTENT, fileSelectionIntent);
                    fileChooserParams.startChooser(chooserIntent);
                }
            } else if (type.equals("video/*")) {
                if (source.equals("camcorder")) {
                    intent = FileChooserHandler.createCamcorderIntent();
                    fileChooserParams.startChooser(intent);
                } else if (source.equals("filesystem")) {
                    intent = FileChooserHandler.createOpenableIntent(type);
                    fileChooserParams.startChooser(intent);
                } else {
                    intent = FileChooserHandler.createCamcorderIntent();
                    Intent fileSelectionIntent = FileChooserHandler.createOpenableIntent(type);
                    Intent chooserIntent = fileChooserParams.createChooserIntent(new Intent[]{intent});
                    chooserIntent.putExtra(Intent.EXTRA_INTENT, fileSelectionIntent);
                    fileChooserParams.startChooser(chooserIntent);
                }
            } else if (type.equals("audio/*")) {
                if (source.equals("microphone")) {
                    intent = FileChooserHandler.createSoundRecorderIntent();
                    fileChooserParams.startChooser(intent);
                } else if (source.equals("filesystem")) {
                    intent = FileChooserHandler.createOpenableIntent(type);
                    fileChooserParams.startChooser(intent);
                } else {
                    intent = FileChooserHandler.createSoundRecorderIntent();
                    Intent fileSelectionIntent = FileChooserHandler.createOpenableIntent(type);
                    Intent chooserIntent = fileChooserParams.createChooserIntent(new Intent[]{intent});
                    chooserIntent.putExtra(Intent.EXTRA_INTENT, fileSelectionIntent);
                    fileChooserParams.startChooser(chooserIntent);
                }
            } else {
                intent = fileChooserParams.createDefaultOpenableIntent();
                fileChooserParams.startChooser(intent);
            }
        }
    }

    @Override
    public final void onShowFileChooser(final ValueCallback<Uri[]> callback,
                                        final WebChromeClient.FileChooserParams params) {
        fileChooser = new FileChooserHandler(this);
        final FileChooserHandler chooser = fileChooser;
        if (chooser.uploadMessage == null) {
            chooser.filePathCallback = callback;
            chooser.params = params;
            String acceptType = "*/*";
            final String[] acceptTypes = chooser.params.getAcceptTypes();
            if (acceptTypes != null && acceptTypes.length > 0) {
                acceptType = acceptTypes[0];
            }
            final Intent[] intents;
            if (acceptType.equals("image/*")) {
                intents = new Intent[]{chooser.createCaptureIntent(chooser.createCaptureFile(".jpg"))};
            } else if (acceptType.equals("video/*")) {
                intents = new Intent[]{FileChooserHandler.createCamcorderIntent()};
            } else if (acceptType.equals("audio/*")) {
                intents = new Intent[]{FileChooserHandler.createSoundRecorderIntent()};
            } else {
                intents = new Intent[]{chooser.createCaptureIntent(chooser.createCaptureFile(".jpg")),
                        FileChooserHandler.createCamcorderIntent(),
                        FileChooserHandler.createSoundRecorderIntent()};
            }
            assert intents.length > 0;
            final Intent intent;
            // With capture enabled and a single capture intent, that intent is launched directly.
            // Otherwise a chooser shows the capture intents beside the picker from params.
            if (params.isCaptureEnabled() && intents.length == 1) {
                intent = intents[0];
            } else {
                intent = new Intent(Intent.ACTION_CHOOSER);
                intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
                intent.putExtra(Intent.EXTRA_INTENT, params.createIntent());
            }
            try {
                // The result comes back to the activity under request code 4103.
                chooser.controller.activity.startActivityForResult(intent, 4103);
            } catch (final ActivityNotFoundException e) {
                UiUtils.showToast(chooser.controller.activity,
                        chooser.controller.activity.getText(R.string.uploads_disabled_toast), 0);
                // When no activity can handle the intent, a toast is shown and the callback is
                // cancelled, so the page is not left waiting.
                chooser.onResult(Activity.RESULT_CANCELED, null);
            }
        }
    }

    @Override
    public final void switchToTab(final TabController tab) {
        // Passes false for the incognito argument of switchToTab.
        tabManager.switchToTab(tab, false);
    }

    @Override
    public final void addBookmark(final String url, final String title, final Bitmap favicon) {
        final BrowserDataManager dbm = BrowserDataManager.getInstance();
        if (dbm.workerHandler != null) {
            final BrowserDataManager.BookmarkAddRequest data =
                    new BrowserDataManager.BookmarkAddRequest();
            data.url = url;
            data.title = title;
            data.favicon = favicon;
            // Queued as message 31 on the data manager's worker handler. The tabs are marked below
            // whether or not the request was queued.
            dbm.workerHandler.sendMessage(dbm.workerHandler.obtainMessage(31, data));
        }
        onResult(url, true);
    }

    @Override
    public final TabController getCurrentTab() {
        return tabManager != null ? tabManager.currentTab : null;
    }

    @Override
    public final void closeBrightnessPanel() {
        if (mainView != null) {
            mainView.closeBrightnessPanel();
        }
    }

    /**
     * Returns true when the notification intent was acted on. Operations 1 to 3 open settings,
     * bookmarks and history, or the download list, without a transition animation.
     */
    final boolean handleNotificationIntent(final Intent intent, final boolean tabNew) {
        if (intent != null) {
            final String action = intent.getAction();
            if (TextUtils.equals("com.apus.web.browser.pro.ACTION_NOTIFY_OPERATION", action)) {
                final int operationIndex =
                        intent.getIntExtra("extra_notify_operation_index", -1);
                if (operationIndex != -1) {
                    Intent target = null;
                    switch (operationIndex) {
                        case 1:
                            target = new Intent(activity, SettingsActivity.class);
                            break;
                        case 2:
                            target = new Intent(activity, BookMarkAndHistoryActivity.class);
                            break;
                        case 3:
                            target = new Intent(activity, DownloadListActivity.class);
                            break;
                        default:
                            break;
                    }
                    if (target != null) {
                        activity.startActivity(target);
                        activity.overridePendingTransition(0, 0);
                        return true;
                    }
                    // Operation 4 opens the search host page, through loadInput when tabNew is set
                    // and through openUrl in the current tab otherwise.
                    if (operationIndex == 4) {
                        if (tabNew) {
                            loadInput(SearchHostProvider.getSearchHost(appContext), false);
                            return true;
                        }
                        openUrl(SearchHostProvider.getSearchHost(appContext), false, false);
                        return true;
                    }
                    // Operation 5 focuses the address input. Any other index falls through to
                    // false.
                    if (operationIndex == 5) {
                        mainView.focusAddressInput();
                        return true;
                    }
                }
            } else if (TextUtils.equals("com.apollo.download_ACTION_NOTIFY_DOWNLOAD", action)) {
                Intent downloadIntent = new Intent(appContext, DownloadListActivity.class);
                activity.startActivity(downloadIntent);
                int downloadStatus = intent.getIntExtra("extra_download_status", -1);
                Bundle statsBundle = new Bundle();
                statsBundle.putString("name_s", "download_notification_click");
                if (downloadStatus == 2) {
                    statsBundle.putString("flag_s", "downloading");
                } else if (downloadStatus == 1) {
                    statsBundle.putString("flag_s", "downloaded");
                }
                StatsReporter.report(67262581, statsBundle);
            }
        }
        return false;
    }

    public final void saveCurrentPage() {
        final TabController tab = getCurrentTab();
        if (tab != null) {
            // Pages are saved under the current epoch time in milliseconds; nothing is saved
            // without a current tab.
            final String timestamp = Long.toString(System.currentTimeMillis());
            tab.savePage(timestamp);
        }
    }

    public final void stopCurrentWebView() {
        if (mainView != null) {
            // Stops loading through the main view rather than through the tab.
            mainView.stopLoading();
        }
    }

    @Override
    public final void onLongPressMenuClosed() {
        if (mainView != null) {
            mainView.refreshHomeContent();
        }
    }

    @Override
    public final void openSavedPages() {
        // Saved pages open only while the main view is set and at least one tab exists.
        if (mainView != null && tabManager != null && !tabManager.hasNoTabs()) {
            mainView.openSavedPages();
        }
    }

    @Override
    public final void removeHomepageItem(final HotSiteItem item) {
        if (mainView != null) {
            mainView.removeHomepageItem(item);
        }
    }

    @Override
    public final void setScroll(final float x, final float y) {
        // Scrolling is forwarded only while the total tab count is below maxTabs.
        if (mainView != null && tabManager != null
                && tabManager.getTotalTabCount() < tabManager.maxTabs) {
            mainView.scrollBy(x, y);
        }
    }

    @Override
    public final boolean isIncognito() {
        // Reports the current tab's mode, which can differ from the incognito field fixed at
        // construction; it is false without a current tab.
        boolean ret = false;
        if (tabManager != null) {
            final TabController tab = tabManager.currentTab;
            if (tab != null) {
                ret = tab.incognito;
            }
        }
        return ret;
    }

    @Override
    public final void showAddressMenu() {
        if (mainView != null) {
            mainView.showAddressMenu();
        }
    }

    @Override
    public final void exitBrowser() {
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * The home page's long-press menu opened over the page.
     */
    @Override
    public final void onLongPressMenuShown() {
        if (mainView != null) {
            mainView.endAddressInput();
        }
    }

    final void closePanel() {
        if (mainView != null) {
            mainView.closePanel();
        }
    }

    /**
     * Back in the current tab's history; the home page has none to go to.
     */
    final boolean handleBackKey() {
        final TabController tab = tabManager.currentTab;
        if (tab != null && !tab.isHomePage() && !tab.isSpecialPage() && tab.canGoBack()) {
            // Returns the tab's goBack result. A false result tells the caller that the back key
            // was not used here.
            return tab.goBack();
        }
        return false;
    }

    @Override
    public final void markFinished() {
        finished = true;
    }

    @Override
    public final void shareHotSite(final int index, final int y) {
        if (mainView != null) {
            mainView.shareHotSite(index, y);
        }
    }

    @Override
    public final void updateTopSites(final List<HotSiteItem> top, final List<HotSiteItem> apps,
                                     final boolean homePage, final boolean update) {
        if (mainView != null) {
            mainView.updateTopSites(top, apps, homePage, update);
        }
    }

    @Override
    public final void updateVoiceSearch() {
        if (mainView != null) {
            mainView.updateVoiceSearch();
        }
    }

    @Override
    public final void openSavedPage(final String url) {
        // Opens the offline reader for the given URL, only while at least one tab exists.
        if (tabManager != null && !tabManager.hasNoTabs()) {
            final Intent intent = new Intent(activity, OfflineReaderActivity.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);
        }
    }

    @Override
    public final void onReceivedTouchIconUrl(final TabController tab, final String favicon) {
        // Touch icons are stored only for non-incognito tabs with a URL that is not a file: page,
        // and are queued as message 6 together with the page URL.
        if (favicon != null && !tab.incognito) {
            final BrowserDataManager dbm = BrowserDataManager.getInstance();
            final String baseUrl = tab.getUrl();
            if (baseUrl != null && !baseUrl.startsWith("file:") && dbm.workerHandler != null) {
                dbm.workerHandler.sendMessage(dbm.workerHandler.obtainMessage(6,
                        new String[]{baseUrl, favicon}));
            }
        }
    }

    /**
     * Only the current tab's WebView is affected: the cache action clears its cache, and the
     * form-data action clears its saved form data. Other tabs are left unchanged.
     */
    final BroadcastReceiver clearReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null) {
                    if (action.equals("com.apus.web.browser.pro.action.CLEAR_CACHE")) {
                        final CalraBex cur = tabManager.getCurrentWebView();
                        if (cur != null) {
                            cur.clearCache();
                        }
                    } else if (action.equals("com.apus.web.browser.pro.action.CLEAR_FORM_DATA")) {
                        final CalraBex c = tabManager.getCurrentWebView();
                        if (c != null && c.provider != null) {
                            c.provider.clearFormData();
                        }
                    }
                }
            }
        }
    };
}
