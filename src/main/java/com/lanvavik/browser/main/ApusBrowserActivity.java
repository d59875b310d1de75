/*
 * Main browser screen. onCreate runs the GDPR, restrict-state and policy-consent gates first, and
 * only then creates the MainBrowserController and the BrowserMainUi and wires them to each other.
 * After that it either restores the saved tabs or opens the URL taken from the launch intent. The
 * later lifecycle callbacks change the controller's paused and destroyed flags so that each pause,
 * resume or teardown step runs once per cycle. New intents, the back and menu keys, and activity
 * results are all routed into the controller, its TabManager or the UI. The fields stay null when
 * startup is cut short and again after onDestroy, so every caller checks them for null.
 */
package com.lanvavik.browser.main;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.speech.RecognizerIntent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.widget.Toast;

import calrabex.lanvavik.com.calrabex.CalraBex;
import calrabex.lanvavik.com.calrabex.WebCookieManager;
import calrabex.lanvavik.com.calrabex.WebViewInitializer;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.adblock.AdBlockManager;
import com.lanvavik.browser.adblock.AdBlockRuleManager;
import com.lanvavik.browser.adblock.AdBlockSettings;
import com.lanvavik.browser.app.ProcessBaseActivity;
import com.lanvavik.browser.bookmark.BookmarkHost;
import com.lanvavik.browser.preview.UrlConfig;
import com.lanvavik.browser.dialog.DownloadNameDialog;
import com.lanvavik.browser.dialog.ExitConfirmDialog;
import com.lanvavik.browser.download_v2.DownloadController;
import com.lanvavik.browser.download_v2.StoragePathUtils;
import com.lanvavik.browser.homepage.model.HotSiteItem;
import com.lanvavik.browser.receiver.HomeKeyMonitor;
import com.lanvavik.browser.service.CoreService;
import com.lanvavik.browser.settings.SetDefaultBrowserActivity;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.prefs.DefaultPrefs;
import com.lanvavik.browser.prefs.RemotePrefs;
import com.lanvavik.browser.stats.StatsReporter;
import com.lanvavik.browser.tips.TipsController;
import com.lanvavik.browser.tips.TipsPopup;
import com.lanvavik.browser.utils.DefaultBrowserUtils;
import com.lanvavik.browser.utils.DownloadImportUtils;
import com.lanvavik.browser.utils.FileUtils;
import com.lanvavik.browser.utils.UiUtils;
import com.lanvavik.browser.utils.UrlUtils;
import com.lanvavik.browser.webview.ApusWebView;
import com.lanvavik.browser.widgets.optionmenu.OptionMenuFragment;
import com.lanvavik.launcher.search.SearchEngineUtils;
import com.zalrelin.core.CoreUtils;
import com.zalrelin.manager.GDPRActivityHook;
import com.selvivo.browser.userpolicy.BrowserUserPolicyActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import org.homeplanet.prefs.SharedPref;
import org.obvabex.common.thread.ThreadPool;
import org.welmero.extention.PlanetNeptune;

/**
 * Serves as the bookmark host and as the option-menu callback. Almost every callback here forwards
 * to controller or windowDelegate and does nothing when those fields are null, which happens
 * before setup finishes, when startup was aborted, or after onDestroy.
 */
public class ApusBrowserActivity extends ProcessBaseActivity
        implements BookmarkHost,
        OptionMenuFragment.OptionMenuCallback {

    /**
     * The BrowserMainUi built in onCreate. The same object is also set as the controller's
     * mainView and as the tab and download listener.
     */
    private BrowserUiCallback windowDelegate;
    /**
     * Holds the tabs, the download controller, the tips and exit helpers, and the paused and
     * destroyed flags that the lifecycle methods below read and change.
     */
    private MainBrowserController controller;

    /** 是否已同意用户协议. */
    private boolean policyAccepted;

    /** 广播接收者. */
    private HomeKeyMonitor connectivityReceiver;

    private long pauseTime = 0;
    /**
     * When true at onStop, the activity starts CoreService with the restart action and then ends
     * the process.
     */
    private boolean restartPending;
    /**
     * Makes sure the one-time setup in onWindowFocusChanged runs only on the first time the window
     * gains focus.
     */
    private boolean firstWindowFocus = true;
    /**
     * Set by the home-key and recent-apps listener. onStop sends the statistic intent to
     * CoreService while it is true and then clears it.
     */
    boolean statisticsPending = false;
    /**
     * Application context, assigned in onCreate only after every gate has passed. It stays null
     * when startup was aborted or the policy was not accepted.
     */
    Context appContext;

    private long lastEventTime = 0;
    // GDPRチェックで起動を中止したかどうか。
    private boolean startupAborted;

    /**
     * A null intent returns at once. Reading the "from" extra sits inside a try so that an
     * exception thrown while reading the extras does not escape.
     */
    private static void readSourceExtra(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            intent.getIntExtra("from", -1);
        } catch (Exception ignored) {
            // Ignored
        }
    }

    /**
     * 広告ブロックが有効ならホストファイルを更新または読み込み、無効ならルールとファイルを削除する。
     */
    private static void checkAdBlockHostFile(ApusBrowserActivity activity) {
        // Starts as true. It is cleared whenever no host-file update is started, so that the rules
        // already stored get loaded instead. When updateHostFile is started, loadRules is skipped
        // here.
        boolean needsDownload = true;
        AdBlockSettings adBlockSettings = AdBlockSettings.getInstance(activity.appContext);
        // Both conditions must hold: ad blocking must be available and the user setting must be
        // on. If the feature is available but switched off by the user, neither branch below runs
        // and the rules are left as they are.
        if (adBlockSettings.isAdBlockAvailable() && AppSettings.getInstance(activity.appContext).adBlockEnabled) {
            long lastDownloadTime = RemotePrefs.getLong(activity.appContext, "sp_download_host_file_time",
                    "service_process_sp");
            long now = System.currentTimeMillis();
            // 3日以上経過しているか、時刻が巻き戻った場合にバージョンを確認する
            if (now - lastDownloadTime < 0L || now - lastDownloadTime > 259200000L) {
                AdBlockManager hostFileManager = AdBlockManager.getInstance(activity.appContext);
                int localVersion = DefaultPrefs.getInt(hostFileManager.context,
                        "sp_adblock_host_file_version_code", 0);
                // The remote version code (default 1) is compared with the locally stored one
                // (default 0). For example, on a fresh install the local value is 0, so a missing
                // remote setting still gives 1 > 0 and the host file is updated. If both are 5,
                // nothing is downloaded and the existing rules are loaded.
                if (hostFileManager.settings.getInt("adblock.file_version_code", 1) > localVersion) {
                    hostFileManager.updateHostFile();
                } else {
                    needsDownload = false;
                }
            } else {
                needsDownload = false;
            }
            if (!needsDownload) {
                AdBlockRuleManager.getInstance(activity.appContext).loadRules();
            }
        }
        // When ad blocking is unavailable, the rules are cleared, the ad1.txt host file in the app
        // files directory is deleted, and the stored version is reset.
        if (!adBlockSettings.isAdBlockAvailable()) {
            AdBlockRuleManager.getInstance(activity.appContext).clearRules();
            AdBlockManager hostFileManager = AdBlockManager.getInstance(activity.appContext);
            try {
                File file = new File(hostFileManager.context.getFilesDir() + File.separator + "ad1.txt");
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("AdBlockHostFileManager", "delete adblock host file failed");
            }
            // Resetting the version to 0 means the next check will see any remote version code of
            // 1 or more as newer and will download the file again.
            DefaultPrefs.setInt(activity.appContext, "sp_adblock_host_file_version_code", 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Computed once and passed to both GDPR checks, so that they judge the same restriction
        // state.
        final boolean starterChecked = GDPRActivityHook.shouldBeRestrictedByGDPR(getApplicationContext());
        boolean privacyCheck = GDPRActivityHook.GDPRGlobalCheckInActivity(this, this.getIntent(), starterChecked,
                this.getClass().getName());
        // super.onCreate must still run before returning, because Android requires it.
        // startupAborted makes onDestroy skip all controller teardown, since nothing was set up.
        if (!privacyCheck) {
            startupAborted = true;
            super.onCreate(savedInstanceState);
            return;
        }
        boolean localCheck = GDPRActivityHook.GDPRLocalCheckInActivity(this, this.getIntent(), starterChecked,
                this.getClass().getName());
        if (!localCheck) {
            startupAborted = true;
            super.onCreate(savedInstanceState);
            return;
        }
        // A nonzero restrict state also finishes the activity, unlike the two GDPR failures above.
        if (CoreUtils.getRestrictState(this) != 0) {
            startupAborted = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
        //  アプリが規約に同意したかどうかをチェック。
        policyAccepted = SharedPref.getBoolean(this, "service_process_sp",
                "sp_key_has_agree_policy_and_agreement");
        // Without consent, the launch data is forwarded to the policy screen: a data URI goes in
        // as extra_url; otherwise the action, the voice-button flag and the search query are
        // copied. This activity then finishes, and controller and appContext stay null.
        if (!policyAccepted) {
            // 規約に同意していない時、規約画面を開き、URLまたはアクションと音声ボタンの状態を渡す
            final Intent pintent = new Intent(this, BrowserUserPolicyActivity.class);
            final Uri data = getIntent().getData();
            if (data != null) {
                pintent.putExtra("extra_url", data.toString());
            } else if (!TextUtils.isEmpty(getIntent().getAction())) {
                pintent.setAction(getIntent().getAction());
                boolean clickVoiceBtn = getIntent().getBooleanExtra("hasClickVoiceBtn",
                        false);
                pintent.putExtra("hasClickVoiceBtn", clickVoiceBtn);
                pintent.putExtra(SearchManager.QUERY, getIntent().getStringExtra(SearchManager.QUERY));
            }
            startActivity(pintent);
            finish();
            return;
        }
        // 初回起動時にインストール時刻を記録する。
        appContext = getApplicationContext();
        long t = DefaultPrefs.getLong(appContext,
                "key_rate_install_time");
        // A stored value of 0 means no install time was recorded yet, so the first launch that
        // gets past consent writes the current time.
        if (t == 0) {
            DefaultPrefs.setLong(appContext, "key_rate_install_time",
                    System.currentTimeMillis());
        }
        WebViewInitializer.getInstance(appContext).initialized = false;

        readSourceExtra(this.getIntent());
        boolean nightMode = AppSettings.getInstance(appContext).nightMode;
        Boolean isInitNewInstance = savedInstanceState == null;
        // The controller must exist before the UI, because the UI constructor takes it. The UI is
        // told whether the system is restoring state. The UI is then set as mainView and as the
        // tab and download listener, but only where those managers exist.
        controller = new MainBrowserController(this, nightMode);
        windowDelegate = new BrowserMainUi(ApusBrowserActivity.this, controller,
                savedInstanceState != null, nightMode);
        MainBrowserController uiOwner = controller;
        BrowserUiCallback ui = windowDelegate;
        uiOwner.mainView = ui;
        if (uiOwner.tabManager != null) {
            uiOwner.tabManager.listener = ui;
        }
        if (uiOwner.downloadController != null) {
            uiOwner.downloadController.browserListener = ui;
        }
        Bundle savedState = null;
        try {
            savedState = getIntent().getBundleExtra("state");
        } catch (Exception ignored) {
            // Ignored
        }
        // A "state" bundle carried in the intent is used only when the system supplied no saved
        // state of its own.
        if (savedState != null && savedInstanceState == null) {
            savedInstanceState = savedState;
        }

        // 初始化Cookie管理
        WebCookieManager cookieManager = WebCookieManager.getInstance();
        WebViewInitializer.getInstance(appContext);
        // Cookies start out refused. If no platform CookieManager is attached yet, one is fetched,
        // and any exception leaves the field null.
        cookieManager.acceptCookies = false;
        if (cookieManager.cookieManager == null) {
            try {
                cookieManager.cookieManager = CookieManager.getInstance();
            } catch (Exception ignored) {
                // Ignored
            }
        }

        MainBrowserController statsController = controller;
        Intent startupIntent = getIntent();
        // 读取intent中的URL
        String startupUrl = statsController.getUrlFromIntent(startupIntent);
        // 记录所有类型的搜索入口
        {
            MainBrowserController.logSearchIntent(startupIntent);
        }

        // TabController持久化
        {
            Calendar lastActiveDate = null;
            /** The last time this activity was alive. */
            if (savedInstanceState != null) {
                lastActiveDate = (Calendar) savedInstanceState
                        .getSerializable("lastActiveDate");
            }
            /**
             * Determines whether or not we should restore the tabs based on
             * whether enough time has passed since the last time we were alive.
             */
            boolean restoreTabs = false;
            Calendar now = Calendar.getInstance();
            Calendar boundary = Calendar.getInstance();
            // The last time this activity was used was
            // yesterday or later.
            boundary.add(Calendar.DAY_OF_MONTH, -1);
            // Tabs are restored only if the last active time lies between exactly one day ago and
            // now. Saved 20 hours ago: restored. Saved 30 hours ago: not restored. A time in the
            // future, for example after the clock was set back, fails the after(now) test and is
            // not restored either.
            if (lastActiveDate != null && !lastActiveDate.before(boundary)
                    && !lastActiveDate.after(now)) {
                restoreTabs = true;
            }
            long currentTabId = TabManager.findValidPosition(
                    savedInstanceState, restoreTabs);

            // -1 means there is no tab position to restore, so the activity starts fresh from the
            // intent URL or from a blank page.
            if (currentTabId == -1L) {
                if (startupUrl == null) {
                    startupUrl = UrlUtils.getUrlFromIntent(startupIntent);
                }

                if (TextUtils.isEmpty(startupUrl)) {
                    statsController.loadBlankPage();
                    // For a search launch with no URL, the next URL load is skipped, and either
                    // voice search starts (if requested and available) or the address input gets
                    // focus.
                    if (MainBrowserController.isSearchIntent(startupIntent)) {
                        // 当从Search入口进入时，需要跳过Start Page
                        statsController.skipNextUrlLoad = true;

                        if (startupIntent != null && startupIntent.getBooleanExtra(
                                "hasClickVoiceBtn", false) && SearchEngineUtils
                                .isVoiceSearchAvailable(statsController.activity)) {
                            SearchEngineUtils.startVoiceSearch(statsController.activity);
                        } else {
                            statsController.mainView.focusAddressInput();
                        }
                    }
                } else {
                    statsController.openUrl(startupUrl, false, false);
                }
            } else {
                statsController.tabManager.restoreTabs(savedInstanceState,
                        currentTabId, restoreTabs);
                // Restoring can end with zero tabs. A blank page is then loaded so that there is
                // always a page to show.
                if (statsController.tabManager.hasNoTabs()) {
                    statsController.loadBlankPage();
                }
            }
        }

        statsController.loading = true;
        // The true flag marks this as the launch intent. onNewIntent passes false for the same
        // call.
        statsController.handleNotificationIntent(startupIntent, true);
        StatsReporter.log("apus_activity_oncreate");
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (windowDelegate != null) {
            windowDelegate.refreshUi();
        }
        StatsReporter.log("apus_activity_onstart");
        // The ad-block check reads preferences and deletes or downloads files, so it runs on the
        // thread pool instead of the UI thread. It runs on every onStart and reads appContext,
        // which onCreate sets.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                checkAdBlockHostFile(ApusBrowserActivity.this);
            }
        });
        PlanetNeptune.onActivityStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before consent nothing was built, so resuming has nothing to do.
        if (!policyAccepted) {
            return;
        }
        if (statisticsPending) {
            statisticsPending = false;
        }
        pauseTime = System.currentTimeMillis();
        if (controller != null) {
            MainBrowserController resumingController = controller;
            WebViewInitializer.getInstance(resumingController.appContext);
            // The current tab and its web view are resumed on every onResume. The settings refresh
            // below runs only when onPause has set paused.
            TabController currentTab = resumingController.tabManager.currentTab;
            if (currentTab != null) {
                currentTab.resume();
                ApusWebView webView = currentTab.webView;
                if (webView != null) {
                    webView.resumeWebView();
                }
            }
            if (resumingController.paused) {
                resumingController.paused = false;
                if (resumingController.mainView != null) {
                    resumingController.mainView.onResume();
                }
                resumingController.desktopMode = AppSettings.getInstance(resumingController.appContext)
                        .desktopModeEnabled;
                // The font size defaults to 100 and is applied to both the normal and the
                // incognito tab lists, so tabs opened in either mode pick up a change made while
                // paused.
                resumingController.fontSize = DefaultPrefs.getInt(resumingController.appContext,
                        "sp_key_new_font_size_setting", 100);
                TabManager tabManager = resumingController.tabManager;
                int fontSize = resumingController.fontSize;
                if (tabManager.tabs != null) {
                    for (TabController tab : tabManager.tabs) {
                        tab.setFontSize(fontSize);
                    }
                }
                if (tabManager.incognitoTabs != null) {
                    for (TabController tab : tabManager.incognitoTabs) {
                        tab.setFontSize(fontSize);
                    }
                }
                resumingController.lastUpdateCheckTime = AppSettings.getInstance(resumingController.appContext)
                        .lastUpdateCheckTime;
                // 距上次检查超过3天时在后台执行
                if (System.currentTimeMillis() - resumingController.lastUpdateCheckTime > 259200000L) {
                    ThreadPool.getInstance().execute(new ConfigUpdateTask(resumingController));
                }
                if (resumingController.downloadController != null) {
                    DownloadController downloadController = resumingController.downloadController;
                    if (downloadController.pendingTasks != null) {
                        // Showing download-name dialogs refresh their save path, so that a visible
                        // dialog shows the current download path after the pause.
                        for (DownloadNameDialog dialog : downloadController.pendingTasks) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.refreshSavePath();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!policyAccepted) {
            return;
        }
        pauseTime = System.currentTimeMillis();
        pauseTime = 0;
        if (controller != null) {
            MainBrowserController pausingController = controller;
            // The paused flag makes the teardown below run once per pause, and onResume later
            // clears it. Tips popups are dismissed and dropped, an open panel is closed, and then
            // the tab, the web view, the UI and the exit helper are paused or dismissed.
            if (!pausingController.paused) {
                if (pausingController.tipsController != null) {
                    TipsController tipsController = pausingController.tipsController;
                    if (tipsController.popup != null) {
                        TipsPopup popup = tipsController.popup;
                        UiUtils.dismissDialogSafely(popup.dialog);
                        popup.dialog = null;
                        tipsController.popup = null;
                    }
                    pausingController.tipsController = null;
                }
                if (pausingController.mainView.isPanelShowing()) {
                    pausingController.closePanel();
                }
                pausingController.paused = true;
                TabController currentTab = pausingController.tabManager.currentTab;
                if (currentTab != null) {
                    WebViewInitializer.getInstance(pausingController.appContext);
                    currentTab.pauseWebView();
                    ApusWebView webView = currentTab.webView;
                    if (webView != null) {
                        webView.pauseWebView();
                    }
                }
                if (pausingController.mainView != null) {
                    pausingController.mainView.onPause();
                }
                if (pausingController.webHelper != null) {
                    pausingController.webHelper.dismiss();
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!policyAccepted) {
            return;
        }

        // History goes with the cache when the browser exits with clear-on-exit set.
        if (controller != null && isFinishing()
                && AppSettings.getInstance(appContext).clearCacheOnExit) {
            BrowserDataManager dataManager = BrowserDataManager.getInstance();
            if (dataManager.workerHandler != null) {
                dataManager.workerHandler.sendEmptyMessage(14);
            }
        }

        // Statistics are sent when a home or recent-apps press was seen, or when the activity is
        // finishing. The flag is cleared afterwards so the next stop does not send them again.
        if (statisticsPending || isFinishing()) {
            Intent i = new Intent(this, CoreService.class)
                    .setAction("com.apus.web.browser.pro.action.statistic_onstop")
                    .setPackage("com.apus.web.browser.pro");
            startService(i);
        }
        if (statisticsPending) {
            statisticsPending = false;
        }

        // The restart service is started first, and only then does System.exit(0) kill the
        // process, so the restart request is sent before the process ends.
        if (restartPending) {
            restartPending = false;
            Intent i = new Intent(this, CoreService.class);
            i.setAction("com.apus.web.browser.pro.restart.main.activity");
            startService(i);
            System.exit(0);
        }
    }

    @Override
    protected void onDestroy() {
        // After an aborted startup only the framework's onDestroy runs, because no controller, UI
        // or receivers were created.
        if (startupAborted) {
            super.onDestroy();
            return;
        }
        super.onDestroy();
        if (!policyAccepted) {
            return;
        }
        if (controller != null) {
            MainBrowserController destroyingController = controller;
            // The destroyed flag keeps the teardown from running twice on the same controller.
            if (!destroyingController.destroyed) {
                destroyingController.destroyed = true;
                // 退出时清除数据
                if (AppSettings.getInstance(destroyingController.appContext).clearCacheOnExit
                        && destroyingController.tabManager != null) {
                    if (destroyingController.tabManager != null) {
                        CalraBex view = destroyingController.tabManager.getCurrentWebView();
                        if (view != null) {
                            // prepareClear runs before the current web view is destroyed, and
                            // clearWebData runs after it, so the data is cleared once the view is
                            // gone.
                            BrowserDataManager.getInstance().prepareClear();
                            view.destroyWebView();
                        }
                    }
                    BrowserDataManager.getInstance().clearWebData();
                }
                // A file chooser the page is still waiting on gets result code 0, the canceled
                // result, so its callback is not left without an answer.
                if (destroyingController.fileChooser != null && !destroyingController.fileChooser.handled) {
                    destroyingController.fileChooser.onResult(0, null);
                    destroyingController.fileChooser = null;
                }
                if (destroyingController.mainView != null) {
                    destroyingController.mainView.onDestroy();
                }
                if (destroyingController.tabManager != null) {
                    TabManager tabManager = destroyingController.tabManager;
                    for (TabController tab : tabManager.tabs) {
                        if (tab != null) {
                            tab.destroy();
                        }
                    }
                    // Incognito tabs are released through TabManager before they are destroyed.
                    // Normal tabs are only destroyed. Both lists are emptied afterwards.
                    for (TabController tab : tabManager.incognitoTabs) {
                        if (tab != null) {
                            TabManager.releaseTab(tab);
                            tab.destroy();
                        }
                    }
                    tabManager.tabs.clear();
                    tabManager.incognitoTabs.clear();
                }
                if (destroyingController.downloadController != null) {
                    DownloadController downloadController = destroyingController.downloadController;
                    if (downloadController.pendingTasks != null) {
                        for (DownloadNameDialog dialog : downloadController.pendingTasks) {
                            if (dialog != null && dialog.isShowing()) {
                                UiUtils.dismissDialogSafely(dialog);
                            }
                        }
                    }
                }
                // Any exception from unregistering the clear receiver, for example when it was
                // never registered, is swallowed so that the rest of the teardown still runs.
                try {
                    LocalBroadcastManager.getInstance(destroyingController.appContext)
                            .unregisterReceiver(destroyingController.clearReceiver);
                } catch (Exception ignored) {
                    // Ignored
                }
            }
        }
        // Clearing these fields turns every later callback on this instance into a no-op through
        // its null checks.
        windowDelegate = null;
        controller = null;
        // The monitor exists only if the window ever gained focus. It is unregistered and its
        // listener dropped so it no longer refers to this activity.
        if (connectivityReceiver != null) {
            HomeKeyMonitor monitor = connectivityReceiver;
            if (monitor.receiver != null) {
                monitor.context.unregisterReceiver(monitor.receiver);
            }
            connectivityReceiver.listener = null;
        }
    }

    /**
     * Does not call super, so nothing is written to outState. Tab restoration in onCreate then
     * relies on a Bundle supplied another way, such as the "state" intent extra.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        readSourceExtra(intent);
        MainBrowserController controller = this.controller;
        if (controller != null) {
            MainBrowserController controller1 = controller;
            TabController currentTab = controller1.tabManager.currentTab;
            // With no current tab, the last tab of the combined tab list is chosen and switched to
            // before the intent is handled.
            if (currentTab == null) {
                TabManager tabManager = controller1.tabManager;
                ArrayList allTabs = tabManager.getAllTabs();
                int totalTabCount = tabManager.getTotalTabCount();
                currentTab = (TabController) allTabs.get(totalTabCount - 1);
                if (currentTab == null) {
                    return;
                }
                controller1.tabManager.switchToTab(currentTab, false);
            }

            // Notification intents are handled first. Only when handleNotificationIntent returns
            // false is the intent examined for a saved page or a URL.
            if (intent != null && !controller.handleNotificationIntent(intent, false)) {
                // Handle saved page intent
                String savedPageFilename = intent.getStringExtra(
                        "extra_saved_page_file_name");
                if (savedPageFilename != null && !savedPageFilename.isEmpty()) {
                    // A saved-page file name is passed to the current tab's executeScript instead
                    // of being loaded as a URL.
                    currentTab.executeScript(savedPageFilename, false);
                } else {
                    String action = intent.getAction();
                    int flags = intent.getFlags();
                    // ACTION_MAIN and launches from the recents history are skipped, so bringing
                    // the app back from the launcher or recents does not load the launch URL
                    // again.
                    if (Intent.ACTION_MAIN.equals(action)
                            || (flags & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
                        // ACTION_MAIN and intents launched from history are
                        // not processed
                    } else {
                        MainBrowserController.logSearchIntent(intent);

                        String url = controller.getUrlFromIntent(intent);
                        if (TextUtils.isEmpty(url)) {
                            if (MainBrowserController.isSearchIntent(intent)) {
                                controller.skipNextUrlLoad = true;
                                if (intent != null && intent.getBooleanExtra(
                                        "hasClickVoiceBtn",
                                        false) && SearchEngineUtils
                                        .isVoiceSearchAvailable(controller.activity)) {
                                    SearchEngineUtils.startVoiceSearch(controller.activity);
                                } else {
                                    controller.mainView.focusAddressInput();
                                }
                            }
                        } else {
                            // This check page is opened with the set-default-browser extra. The
                            // default-browser state is refreshed and then either a success toast
                            // is shown or the settings screen is opened with the failure-toast
                            // flag.
                            if (url.equals("http://www.webhome.example") && intent.getBooleanExtra(
                                    "extra_in_set_default_browser", false)) {
                                AppSettings s = AppSettings.getInstance(controller.appContext);
                                s.isDefaultBrowser = DefaultBrowserUtils.isDefaultBrowser(
                                        s.appContext);
                                if (AppSettings.getInstance(controller.appContext).isDefaultBrowser) {
                                    UiUtils.showToast(controller.appContext,
                                            controller.appContext.getString(
                                                    R.string.set_defalut_success_toast), Toast.LENGTH_SHORT);
                                } else {
                                    controller.activity.startActivity(
                                            new Intent(controller.appContext,
                                                    SetDefaultBrowserActivity.class)
                                                    .putExtra("extra_show_set_fail_toast",
                                                            true));
                                }

                            } else if (!url.startsWith("javascript:")
                                    && intent.getBooleanExtra(
                                    "load_in_current",
                                    false)) {
                                // 在当前TAB中打开URL
                                currentTab.loadUrl(url);
                            } else if (!url.startsWith("javascript:")
                                    && intent.getBooleanExtra(
                                    "load_in_incognito",
                                    false)) {
                                // 在隐私TAB中打开URL
                                controller.openUrl(url, true, false);
                            } else {
                                controller.openUrl(url, false, false);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {
        boolean handled = false;

        if (controller != null) {
            MainBrowserController keyController = controller;
            switch (keyCode) {
                // Back is offered to each handler in turn: the UI, then the blank-page step, then
                // the controller's own back handling, and last the exit helper. The first one that
                // handles it stops the chain.
                case KeyEvent.KEYCODE_BACK:
                    if (keyController.mainView != null) {
                        handled = keyController.mainView.handleBack();
                    } else {
                        handled = false;
                    }
                    if (!handled) {
                        TabController currentTab = keyController.tabManager.currentTab;
                        // A tab with no history that is not the home page or a special page loads
                        // the bundled blank page and is marked backBlankPending, instead of
                        // leaving the browser right away.
                        if (currentTab != null && !currentTab.canGoBack() && !currentTab.isHomePage()
                                && !currentTab.isSpecialPage()) {
                            currentTab.loadUrl("file:///android_asset/back_blank.html");
                            currentTab.backBlankPending = true;
                            handled = true;
                        }
                    }
                    if (!handled) {
                        handled = keyController.handleBackKey();
                    }
                    if (!handled && keyController.webHelper != null) {
                        ExitSettingsPanel exitHelper = keyController.webHelper;
                        Activity activity = keyController.activity;
                        boolean nightMode = keyController.incognito;
                        if (activity == null) {
                            handled = false;
                            break;
                        }
                        // 退出确认对话框
                        if (AppSettings.getInstance(exitHelper.context).confirmOnExit) {
                            exitHelper.settingsModel = new ExitConfirmDialog(activity, nightMode);
                            exitHelper.settingsModel.setTitle(R.string.confirm_on_exit_dialog_title);
                            exitHelper.settingsModel.firstOptionText.setText(R.string.clear_history_and_cache);
                            exitHelper.settingsModel.secondOptionText.setText(R.string.dont_remind_me);
                            ExitConfirmDialog clearOption = exitHelper.settingsModel;
                            clearOption.firstOptionChecked = AppSettings.getInstance(exitHelper.context).clearCacheOnExit;
                            clearOption.updateCheckState(0);
                            ExitConfirmDialog remindOption = exitHelper.settingsModel;
                            remindOption.secondOptionChecked = false;
                            remindOption.updateCheckState(1);
                            exitHelper.settingsModel.setPositiveListener(new ExitSettingsPanel.ExitClickListener(exitHelper));
                            exitHelper.settingsModel.setNegativeListener(new ExitSettingsPanel.CancelClickListener(exitHelper));
                            ExitConfirmDialog firstOptionDialog = exitHelper.settingsModel;
                            ExitSettingsPanel.ClearCacheClickListener clearDataListener = new ExitSettingsPanel.ClearCacheClickListener(exitHelper);
                            firstOptionDialog.firstOptionView.setOnClickListener(clearDataListener);
                            ExitConfirmDialog secondOptionDialog = exitHelper.settingsModel;
                            ExitSettingsPanel.DontRemindClickListener dontRemindListener = new ExitSettingsPanel.DontRemindClickListener(exitHelper);
                            secondOptionDialog.secondOptionView.setOnClickListener(dontRemindListener);
                            exitHelper.settingsModel.setupButtons();
                            exitHelper.settingsModel.setCancelable(true);
                            exitHelper.settingsModel.show();
                            handled = true;
                            break;
                        }
                        // 3秒内再次按返回键时退出
                        long now = System.currentTimeMillis();
                        // Double-press rule: a first press at 10,000 ms shows the toast and stores
                        // 10,000. A second press at 12,500 ms (2,500 ≤ 3,000) exits, and handled
                        // stays false so super also gets the key. A press at 14,000 ms after a
                        // stored 10,000 (4,000 > 3,000) only shows the toast again.
                        if (exitHelper.timestamp != 0L && now - exitHelper.timestamp <= 3000L) {
                            if (exitHelper.listener != null) {
                                exitHelper.listener.exitBrowser();
                            }
                            handled = false;
                        } else {
                            UiUtils.showToast(exitHelper.context,
                                    exitHelper.context.getText(R.string.quit_confirm_toast), 0);
                            handled = true;
                        }
                        exitHelper.timestamp = now;
                    }
                    break;
                // The menu key toggles the UI menu and then falls through, so handled stays false
                // and super.onKeyDown also receives the key.
                case KeyEvent.KEYCODE_MENU:
                    if (keyController.mainView != null) {
                        keyController.mainView.toggleMenu();
                    }
                    // falls through
                default:
                    handled = false;
                    break;
            }
            if (handled) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (windowDelegate != null) {
            windowDelegate.handleTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds a single item so the menu is not empty and the system goes on to call onMenuOpened.
        menu.add("menu");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (controller == null) {
            return super.onMenuOpened(featureId, menu);
        }
        if (controller.mainView != null) {
            controller.mainView.showBookmarkPage();
        }
        if (controller.mainView != null) {
            controller.mainView.canGoBack();
        }
        // Returning false stops the system menu from opening. The bookmark page shown above takes
        // its place.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (controller == null) {
            return;
        }
        MainBrowserController controller = this.controller;
        switch (requestCode) {
            // On success, the current tab's URL is checked again, so the page's bookmark state
            // reflects whatever changed in the returning screen.
            case 4097:
                if (resultCode == RESULT_OK) {
                    TabController tabController = controller.tabManager.currentTab;
                    String url = null;
                    if (tabController != null) {
                        url = tabController.getUrl();
                    }

                    // 重新检查当前页面的收藏状态
                    if (!TextUtils.isEmpty(url)) {
                        BrowserDataManager.getInstance().checkBookmarked(url, controller);
                    }
                }
                break;
            case 4098:
            case 4099:
            case 4100:
                // These three request codes are forwarded to the UI whatever the result code is,
                // unlike 4104 and 4105, which are forwarded only on RESULT_OK.
                if (controller.mainView != null) {
                    controller.mainView.handleActivityResult(requestCode, resultCode, intent);
                }
                break;
            case 4101:
                if (resultCode == RESULT_OK && intent != null) {
                    // The first speech-recognition result is taken as the typed input. An empty
                    // list or an empty string loads nothing.
                    ArrayList<String> results = intent
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    String url = null;
                    if (results != null && !results.isEmpty()) {
                        url = results.iterator().next();
                    }
                    if (!TextUtils.isEmpty(url)) {
                        controller.loadInput(url, false);
                    }
                }
                break;
            case 4102:
                if (controller.fileChooser != null) {
                    controller.fileChooser.onResult(resultCode, intent);
                }
                break;
            case 4103:
                if (controller.fileChooser != null) {
                    FileChooserHandler fileChooser = controller.fileChooser;
                    Uri[] chosenUris = null;
                    // Result code 0, the canceled result, delivers null to the page. An OK result
                    // with no data falls back to the camera file URI. The handled flag stops
                    // onDestroy from cancelling the chooser again.
                    if (resultCode != 0) {
                        Uri data;
                        if (intent != null && resultCode == RESULT_OK) {
                            data = intent.getData();
                        } else {
                            data = null;
                        }
                        // 没有返回数据时使用相机拍摄的文件
                        if (data == null && resultCode == RESULT_OK
                                && fileChooser.cameraUri != null) {
                            data = fileChooser.cameraUri;
                        }
                        if (data != null) {
                            chosenUris = new Uri[]{data};
                        }
                    }
                    fileChooser.filePathCallback.onReceiveValue(chosenUris);
                    fileChooser.handled = true;
                }
                break;
            case 4104:
                if (controller.mainView != null && resultCode == RESULT_OK) {
                    controller.mainView.handleActivityResult(requestCode, resultCode, intent);
                }
                break;
            case 4105:
                if (controller.mainView != null && resultCode == RESULT_OK) {
                    controller.mainView.handleActivityResult(requestCode, resultCode, intent);
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The UI receives true for portrait and false for landscape. Any other orientation value
        // sends nothing.
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            if (windowDelegate != null) {
                windowDelegate.onOrientationChanged(false);
            }
        } else if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            if (windowDelegate != null) {
                windowDelegate.onOrientationChanged(true);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // One-time setup happens only once the window first has focus: the download badge is
        // refreshed, the home-key monitor is registered, old downloads are imported, the
        // force-zoom scripts are built, and the first update time is recorded.
        if (hasFocus && firstWindowFocus) {
            firstWindowFocus = false;
            if (windowDelegate != null) {
                windowDelegate.updateDownloadHotPoint();
            }
            connectivityReceiver = new HomeKeyMonitor(getApplicationContext());
            // A home or recent-apps press sets statisticsPending, which onStop then reports to
            // CoreService.
            connectivityReceiver.listener = new HomeKeyMonitor.HomeKeyListener() {

                @Override
                public final void onHomeKeyPressed() {
                    statisticsPending = true;
                }

                @Override
                public final void onRecentAppsPressed() {
                    statisticsPending = true;
                }
            };
            HomeKeyMonitor monitor = connectivityReceiver;
            if (monitor.receiver != null) {
                monitor.context.registerReceiver(monitor.receiver, monitor.filter);
            }

            if (!AppSettings.getInstance(appContext).hasImportedDownloadFile) {
                ThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public final void run() {
                        final Context context = appContext;
                        AppSettings settings = AppSettings.getInstance(context);
                        // The imported flag is stored before the import itself, so the import is
                        // attempted once, even if it stops partway through.
                        settings.hasImportedDownloadFile = true;
                        DefaultPrefs.setBoolean(settings.appContext, "sp_key_has_import_download_file", true);
                        File oldFile1 = new File(FileUtils.getOldDownloadPath(context));
                        if (oldFile1.exists()) {
                            DownloadImportUtils.importFiles(oldFile1.listFiles());
                        }

                        File oldFile2 = new File(Environment.getExternalStorageDirectory(), "a5_browser_download");
                        if (oldFile2.exists()) {
                            DownloadImportUtils.importFiles(oldFile2.listFiles());
                        }
                    }
                });
            }

            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public final void run() {
                    UrlConfig urlConfig = UrlConfig.getInstance();
                    String s = FileUtils.readAssetFile(appContext, "force_zoom.js");

                    // Both URLs are the same asset script, preceded by a removeViewPort call with
                    // true for the primary URL and false for the secondary one.
                    urlConfig.primaryUrl = "javascript:removeViewPort(true);"
                            + s;
                    urlConfig.secondaryUrl = "javascript:removeViewPort(false);"
                            + s;
                    // 更新下载路径
                    StoragePathUtils.updateDownloadPath(appContext);

                }
            });

            long time = DefaultPrefs.getLong(appContext,
                    "sp_key_last_update_time");
            // A stored 0 means no time was recorded yet, so the current time is saved once.
            if (time == 0L) {
                time = System.currentTimeMillis();
                DefaultPrefs.setLong(appContext, "sp_key_last_update_time",
                        time);
            }

        }
    }

    @Override
    public void addToHomepage(String name, String url) {
        if (controller == null) {
            return;
        }
        HotSiteItem item1 = new HotSiteItem();
        item1.title = name;
        item1.url = url;
        // The item is built with slot -1, not editable, and with an empty icon URL and empty extra
        // before it is passed to the UI.
        item1.slot = -1;
        item1.editable = false;
        item1.iconUrl = "";
        item1.extra = "";
        MainBrowserController bookmarkController = controller;
        if (bookmarkController.mainView != null) {
            bookmarkController.mainView.addBookmark(item1);
        }

    }

    @Override
    public void onListEmpty() {
    }

    @Override
    public void loadUrl(String url) {
        if (controller != null) {
            // The URL goes through loadInput with false as the second argument, the same path the
            // voice-search result uses.
            controller.loadInput(url, false);
        }
    }

    public void setDesktopMode(boolean desktopMode) {
        if (controller != null) {
            // Only the controller's flag is set here. A later onResume that follows a pause
            // reloads desktopMode from AppSettings and overwrites this value.
            controller.desktopMode = desktopMode;
        }
    }

    public void setToolbarVisible(boolean visible) {
        if (windowDelegate != null) {
            windowDelegate.setToolbarVisible(visible);
        }
    }

    public void refreshWebView() {
        if (windowDelegate != null) {
            windowDelegate.reloadPage();
        }
    }

    @Override
    public void onFullscreenChanged(boolean isFullscreen) {
        if (windowDelegate != null) {
            windowDelegate.refreshUi();
        }
    }

    /**
     * The option menu's calls; the toolbar follows the menu.
     */
    @Override
    public void onMenuHiding() {
        if (windowDelegate != null) {
            // Hiding the menu tells the UI the menu is no longer visible.
            windowDelegate.onMenuVisibilityChanged(false);
        }
    }

    @Override
    public void onVisibilityChanged(boolean show) {
        if (windowDelegate != null) {
            windowDelegate.onMenuVisibilityChanged(show);
        }
    }

    @Override
    public void onMenuItemSelected() {
    }

    public void openHomepage() {
        if (windowDelegate != null) {
            // Only asks the UI to hide its bars. No page is loaded here.
            windowDelegate.hideBars();
        }
    }

    @Override
    public void onListUpdated() {

    }

    @Override
    public void onDataChanged() {

    }

    @Override
    public void setBookmarked(String url, boolean bookmarked) {
        if (controller != null) {
            // Forwards the bookmark state for the URL to the controller, which checkBookmarked in
            // onActivityResult also reaches.
            controller.setBookmarked(url, bookmarked);
        }
    }

    @Override
    public void onSelectedCountChanged(int count) {
    }
}
