package com.lanvavik.browser.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import calrabex.lanvavik.com.calrabex.CalraBex;
import calrabex.lanvavik.com.calrabex.CustomViewCallback;
import calrabex.lanvavik.com.calrabex.HitTestResult;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.bookmark.BookMarkAndHistoryActivity;
import com.lanvavik.browser.homepage.HomeScrollView;
import com.lanvavik.browser.homepage.manager.HomepageManager;
import com.lanvavik.browser.homepage.model.HotSiteItem;
import com.lanvavik.browser.offlinereader.OfflineReaderListActivity;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.utils.UiUtils;
import com.lanvavik.browser.widgets.AdjustNightModeBrightnessLayout;
import com.lanvavik.browser.widgets.BrowserProgressBar;
import com.lanvavik.browser.widgets.ShortcutMenuBar;
import com.lanvavik.browser.widgets.addressbar.AddressPopup;
import com.lanvavik.browser.widgets.addressbar.AddressSuggestionView;
import com.lanvavik.browser.widgets.addressbar.BrowserAddressBar;
import com.lanvavik.browser.widgets.optionmenu.OptionMenuFragment;
import com.lanvavik.browser.widgets.tab.TabManageScreen;
import com.lanvavik.launcher.search.SearchEngineActivity;
import com.lanvavik.launcher.search.SearchEngineUtils;
import com.lanvavik.launcher.search.engine.SearchEngineManagerProvider;
import com.lanvavik.launcher.utils.AppLaunchHelper;
import com.lanvavik.launcher.utils.ColorUtils;
import com.lanvavik.nativenews.brightness.BrightnessUtils;

import java.util.List;

/**
 * The browser screen: the address bar with the load progress on top, the home page or the current
 * tab's web view in the middle, the shortcut toolbar at the bottom.
 */
public final class BrowserMainUi implements BrowserUiCallback {
    /**
     * Pages the tab switcher starts from and thumbnails are taken of.
     */
    public static final class PageTarget {
        public static final int CURRENT = 0;
        public static final int HOME_PAGE = 1;
        public static final int WEB_PAGE = 2;
    }

    public static int screenWidth;
    public static int screenHeight;
    public static int toolbarHeight;
    public static int statusBarHeight;
    public static int tabPreviewWidth;
    public static int tabPreviewOffset;

    final Activity activity;
    final MainBrowserController controller;
    boolean nightMode;
    /**
     * The address bar layout and the toolbar are what hideBars slides away.
     */
    View addressAnimImage;
    View shortcutAnimView;
    BrowserAddressBar addressBar;
    View addressBarLayout;
    BrowserProgressBar progressBar;
    FrameLayout tabsContainer;
    HomeScrollView homeView;
    ShortcutMenuBar shortcutMenuBar;
    AdjustNightModeBrightnessLayout brightnessPanel;
    OptionMenuFragment optionMenu;
    /**
     * The suggestion list shows in its container while address input goes on.
     */
    View suggestionContainer;
    AddressSuggestionView suggestionView;
    /**
     * The tab switcher with its new-tab button.
     */
    View tabSwitcher;
    TabManageScreen tabScreen;
    boolean shortcutBarHidden;
    boolean skipShortcutBarTranslation;
    boolean topBarIdle = true;
    boolean homeShowing = true;
    private View customView;
    private CustomViewCallback customViewCallback;
    private View videoLoadingView;
    /**
     * Message 8 closes the brightness panel, 9 sets the window brightness (obj, a percentage).
     */
    Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 8) {
                closePanel();
            } else if (msg.what == 9) {
                BrightnessUtils.setWindowBrightness(activity, activity.getWindow(),
                        (int) (float) (Float) msg.obj);
            }
        }
    };

    public BrowserMainUi(Activity activity, MainBrowserController controller, boolean restoring,
                         boolean nightMode) {
        this.activity = activity;
        this.controller = controller;
        this.nightMode = nightMode;
        measureScreen();
        statusBarHeight = activity.getResources().getDimensionPixelSize(R.dimen.default_status_height);
        toolbarHeight = activity.getResources().getDimensionPixelSize(R.dimen.toolbar_height);

        activity.setContentView(R.layout.activity_browser_main);
        addressBarLayout = activity.findViewById(R.id.address_bar_layout);
        addressBar = (BrowserAddressBar) activity.findViewById(R.id.address_bar);
        progressBar = (BrowserProgressBar) activity.findViewById(R.id.browser_progress_bar);
        tabsContainer = (FrameLayout) activity.findViewById(R.id.tabs_container);
        homeView = (HomeScrollView) activity.findViewById(R.id.home_scroll_view);
        shortcutMenuBar = (ShortcutMenuBar) activity.findViewById(R.id.shortcut_menu_bar);
        brightnessPanel = (AdjustNightModeBrightnessLayout) activity.findViewById(
                R.id.brightness_panel);
        brightnessPanel.setCallback(new BrowserMainUiNightModeCallback(this));
        suggestionContainer = activity.findViewById(R.id.suggestion_container);
        suggestionView = (AddressSuggestionView) activity.findViewById(R.id.address_suggestion_view);
        suggestionView.setUiController(controller);
        suggestionView.setMainUi(this);
        tabSwitcher = activity.findViewById(R.id.tab_switcher);
        tabScreen = (TabManageScreen) activity.findViewById(R.id.tab_manage_screen);
        tabScreen.setOnTabScreenListener(new TabManageScreen.OnTabScreenListener() {
            @Override
            public void onTabSelected(TabController tab) {
                closeTabSwitcher(tab);
            }

            @Override
            public void onAllTabsClosed(boolean incognito) {
                // The last incognito tab leaves the normal tabs; with none left a new one opens.
                if (controller.tabManager.getTabCount(false) == 0) {
                    tabSwitcher.setVisibility(View.GONE);
                    controller.tabManager.openBlankTab(false);
                } else {
                    closeTabSwitcher(currentTab());
                }
            }
        });
        activity.findViewById(R.id.tab_new_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabSwitcher.setVisibility(View.GONE);
                openNewTab();
            }
        });
        addressAnimImage = addressBarLayout;
        shortcutAnimView = shortcutMenuBar;

        addressBar.setUiController(controller);
        homeView.setController(controller);
        shortcutMenuBar.menuController = this;
        shortcutMenuBar.browserController = controller;
        shortcutMenuBar.setUiController(controller);
        progressBar.setVisibility(View.GONE);
        applyTheme();
    }

    private void measureScreen() {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        tabPreviewWidth = screenWidth / 2;
    }

    private void applyTheme() {
        addressBar.applyTheme(nightMode);
        shortcutMenuBar.applyTheme(isIncognitoTab(), nightMode);
        homeView.setNightMode(nightMode);
        tabsContainer.setBackgroundColor(nightMode ? 0xFF000000 : 0xFFFFFFFF);
    }

    private void endInput() {
        addressBar.dismissInput(false);
        suggestionContainer.setVisibility(View.GONE);
    }

    private void closeTabSwitcher(TabController tab) {
        tabSwitcher.setVisibility(View.GONE);
        controller.tabManager.switchToTab(tab, false);
    }

    private boolean isMenuShowing() {
        return optionMenu != null && optionMenu.isAdded() && !optionMenu.isHidden();
    }

    private TabController currentTab() {
        return controller.tabManager != null ? controller.tabManager.currentTab : null;
    }

    private boolean isIncognitoTab() {
        TabController tab = currentTab();
        return tab != null && tab.incognito;
    }

    private static boolean isHome(TabController tab) {
        return tab == null || tab.isHomePage() || tab.isSpecialPage();
    }

    /**
     * Puts the home page or the current tab's web view on screen and the tab's address in the bar.
     */
    private void showCurrentTab() {
        TabController tab = currentTab();
        showPage(tab, isHome(tab));
    }

    private void showPage(TabController tab, boolean home) {
        CalraBex shown = (!home && tab != null) ? tab.webView : null;
        for (int i = tabsContainer.getChildCount() - 1; i >= 0; i--) {
            View child = tabsContainer.getChildAt(i);
            if (child != homeView && child != shown) {
                tabsContainer.removeView(child);
            }
        }
        if (shown != null && shown.getParent() != tabsContainer) {
            if (shown.getParent() instanceof ViewGroup) {
                ((ViewGroup) shown.getParent()).removeView(shown);
            }
            tabsContainer.addView(shown);
        }
        if (shown != null) {
            shown.setVisibility(View.VISIBLE);
        }
        if (home != homeShowing || home != (homeView.getVisibility() == View.VISIBLE)) {
            homeShowing = home;
            homeView.setHomeVisible(home);
        }
        // A tab still on its home page address is starting a load: the typed text stays.
        if (!addressBar.hasFocus() && (home || !isHome(tab))) {
            addressBar.setAddressText(home ? null : tab.getUrl(), false, home);
        }
    }

    @Override
    public boolean canGoBack() {
        TabController tab = currentTab();
        return tab != null && tab.canGoBack();
    }

    @Override
    public View getVideoLoadingView() {
        if (videoLoadingView == null) {
            videoLoadingView = new ProgressBar(activity);
        }
        return videoLoadingView;
    }

    @Override
    public String getDefaultSearchUrl(Context context) {
        return getSearchUrl(context, 0);
    }

    /**
     * The search engine's address with "%s" where the query goes; channel 0 is the chosen engine.
     */
    @Override
    public String getSearchUrl(Context context, int channel) {
        return SearchEngineManagerProvider.getInstance(context).getSearchUrl(context, channel);
    }

    /**
     * A download has started. A tab that was opened only for the download link is left without a
     * page and goes back to the one before.
     */
    @Override
    public void leaveDownloadPage() {
        TabController tab = currentTab();
        if (tab != null && tab.webView != null && TextUtils.isEmpty(tab.webView.getUrl())
                && tab.canGoBack()) {
            tab.goBack();
        }
    }

    @Override
    public void goForward() {
        controller.goForward();
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        homeView.handleActivityResult(requestCode);
    }

    /**
     * A press outside the address bar and its suggestions ends address input.
     */
    @Override
    public void handleTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && addressBar.hasFocus()) {
            Rect rect = new Rect();
            addressBarLayout.getGlobalVisibleRect(rect);
            Rect suggestions = new Rect();
            if (!rect.contains((int) event.getRawX(), (int) event.getRawY())
                    && !(suggestionContainer.getGlobalVisibleRect(suggestions)
                    && suggestions.contains((int) event.getRawX(), (int) event.getRawY()))) {
                endInput();
            }
        }
    }

    /**
     * Ends the full-screen custom view (video).
     */
    @Override
    public void hideCustomView() {
        if (customView != null) {
            ((ViewGroup) activity.getWindow().getDecorView()).removeView(customView);
            customView = null;
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }
        }
    }

    @Override
    public void hideKeyboard() {
        addressBar.hideKeyboard();
    }

    @Override
    public void dismissAddressInput() {
        if (addressBar.hasFocus()) {
            addressBar.dismissInput(false);
        }
        suggestionContainer.setVisibility(View.GONE);
    }

    /**
     * Plain input is not taken while the brightness panel covers the page.
     */
    @Override
    public boolean isBrightnessPanelShowing() {
        return isPanelShowing();
    }

    /**
     * Plain input is not taken while a full-screen custom view is showing.
     */
    @Override
    public boolean isCustomViewShowing() {
        return customView != null;
    }

    @Override
    public boolean isInFullscreen() {
        return AppSettings.getInstance(activity).fullscreenMode;
    }

    @Override
    public boolean isLoading() {
        TabController tab = currentTab();
        return tab != null && tab.pageLoading;
    }

    /**
     * True while the home page is on screen: no custom view is shown over it, and a load started
     * from it brings the web view back (showTabWebView).
     */
    @Override
    public boolean isHomePageShowing() {
        return homeShowing;
    }

    /**
     * Shows a custom view (full-screen video) over the whole window.
     */
    @Override
    public void showCustomView(View view, int orientation, CustomViewCallback callback) {
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Shares the home page site at this index of the hot sites.
     */
    @Override
    public void shareHotSite(int index, int y) {
        List<HotSiteItem> sites = homeView.getHotSites();
        if (sites != null && index >= 0 && index < sites.size()) {
            AppLaunchHelper.shareText(activity, sites.get(index).url,
                    activity.getString(R.string.share_title));
        }
    }

    @Override
    public void onTabLoaded(TabController tab, boolean hideOnly) {
        showCurrentTab();
    }

    @Override
    public void onTabProgress(TabController tab, int progress) {
        if (tab == currentTab()) {
            if (progress < 100) {
                progressBar.setProgressBarVisible(true);
            }
            progressBar.setProgress(progress);
        }
    }

    @Override
    public void onTabSelected(TabController tab) {
        showCurrentTab();
    }

    /**
     * Arguments as the tabs send them: loading, can go back, can go forward, the tab count.
     */
    @Override
    public void onTabStateChanged(TabController tab, boolean loading, boolean canGoBack,
                                  boolean canGoForward, int tabCount, boolean notify) {
        if (tab == currentTab()) {
            shortcutMenuBar.updateToolbarButtons(loading, canGoBack, canGoForward, tabCount, false);
            addressBar.updateViewState();
            showCurrentTab();
        }
    }

    @Override
    public void onTabUrl(TabController tab, String url) {
        if (tab == currentTab()) {
            showCurrentTab();
            if (!isHome(tab) && !addressBar.hasFocus()) {
                addressBar.setAddressText(url, false, false);
            }
        }
    }

    @Override
    public void onThumbnailReady(Bitmap bitmap, int position, boolean incognito) {
        // The tab switcher reads each tab's thumbnail when it opens.
    }

    @Override
    public void onNewIntent() {
        dismissAddressInput();
    }

    @Override
    public void openNewTab() {
        controller.tabManager.openBlankTab(isIncognitoTab());
    }

    /**
     * A load starts from the home page: the tab's web view replaces it.
     */
    @Override
    public void showTabWebView() {
        showPage(currentTab(), false);
    }

    /**
     * The address bar's back button: input ends and the bar shows the page again.
     */
    @Override
    public void exitAddressInput() {
        endInput();
        showCurrentTab();
    }

    @Override
    public void refreshUi() {
        nightMode = AppSettings.getInstance(activity).nightMode;
        ColorUtils.applyWindowStyle(activity.getWindow(), isInFullscreen());
        applyTheme();
        homeView.applySettings();
        showCurrentTab();
    }

    /**
     * The home page's long-press menu closed.
     */
    @Override
    public void refreshHomeContent() {
        homeView.refreshContent(homeShowing);
    }

    /**
     * Drops a most-visited site from the home page.
     */
    @Override
    public void removeHomepageItem(HotSiteItem item) {
        BrowserDataManager dm = BrowserDataManager.getInstance();
        if (item != null && dm.workerHandler != null) {
            // A most-visited tile's url is what its row is stored under (MostVisitedDb.recordVisit).
            dm.workerHandler.sendMessage(dm.workerHandler.obtainMessage(37, item.url));
        }
        HomepageManager.getInstance(activity).notifyHistoryChanged();
    }

    @Override
    public void restoreSession() {
        showCurrentTab();
    }

    @Override
    public void captureCurrentTabThumbnail() {
        TabController tab = currentTab();
        if (tab != null) {
            tab.captureThumbnail();
        }
    }

    @Override
    public void scrollBy(float x, float y) {
        // The point a site opened in the background flies from; the new tab shows in the tab count.
    }

    /**
     * The tab switcher opens from this page; the page's thumbnail is taken first.
     */
    @Override
    public void capturePageThumbnail(int target) {
        TabController tab = currentTab();
        if (target == PageTarget.HOME_PAGE) {
            (isIncognitoTab() ? homeView.incognitoThumbnailer : homeView.normalThumbnailer).capture();
        } else if (target == PageTarget.WEB_PAGE && tab != null) {
            tab.captureThumbnail();
        }
    }

    /**
     * The page title arrived; it names the task.
     */
    @Override
    public void setActivityTitle(String title) {
        activity.setTitle(title);
    }

    /**
     * Orientation changed: true is portrait.
     */
    @Override
    public void onOrientationChanged(boolean portrait) {
        measureScreen();
        homeView.updateLayout(isInFullscreen());
    }

    @Override
    public void setLoading(boolean loading) {
        progressBar.setProgressBarVisible(loading);
    }

    @Override
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        applyTheme();
        for (TabController tab : controller.tabManager.getAllTabs()) {
            tab.setNightMode(nightMode);
        }
    }

    @Override
    public void setPrivateMode(boolean incognito) {
        shortcutMenuBar.applyTheme(incognito, nightMode);
    }

    /**
     * Moves the address input's cursor by the given step.
     */
    @Override
    public void moveInputCursor(int step) {
        EditText input = addressBar.addressInput;
        int position = input.getSelectionStart() + step;
        if (position >= 0 && position <= input.length()) {
            input.setSelection(position);
        }
    }

    /**
     * Takes the thumbnail of the tab at this position.
     */
    @Override
    public void captureTabThumbnail(int position) {
        List<TabController> tabs = controller.tabManager.getAllTabs();
        if (position >= 0 && position < tabs.size()) {
            tabs.get(position).captureThumbnail();
        }
    }

    /**
     * The web view cache passed its size limit: it is cleared.
     */
    @Override
    public void clearWebViewCache(long cacheSize) {
        CalraBex webView = controller.tabManager.getCurrentWebView();
        if (webView != null) {
            webView.clearCache();
        }
    }

    /**
     * Address input started: the page address is offered for editing, empty on the home page.
     */
    @Override
    public void startAddressInput(String url) {
        addressBar.setAddressText(url, url != null, url == null);
        suggestionContainer.setVisibility(View.VISIBLE);
        suggestionView.requestSuggestions(null);
    }

    @Override
    public void setToolbarVisible(boolean visible) {
        shortcutMenuBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Inserts the text at the address input's cursor.
     */
    @Override
    public void insertInputText(String text) {
        if (text != null) {
            addressBar.insertText(text, Math.max(0, addressBar.addressInput.getSelectionStart()));
        }
    }

    @Override
    public void showBookmarkPage() {
        activity.startActivityForResult(new Intent(activity, BookMarkAndHistoryActivity.class), 4097);
    }

    /**
     * A download started earlier marks the toolbar menu.
     */
    @Override
    public void updateDownloadHotPoint() {
        shortcutMenuBar.setHotPointVisible(AppSettings.getInstance(activity).startDownload);
    }

    /**
     * A suggestion row's arrow: its text goes into the address input.
     */
    @Override
    public void setInputText(String text) {
        addressBar.setInputText(text);
    }

    @Override
    public void showFindBar() {
        focusAddressInput();
    }

    @Override
    public void showHistory() {
        homeView.refreshContent(true);
    }

    /**
     * The current tab goes to the home page, the way the back key leaves a tab's first page.
     */
    @Override
    public void showHomepage() {
        TabController tab = currentTab();
        if (tab != null && !isHome(tab)) {
            tab.loadUrl("file:///android_asset/back_blank.html");
            tab.backBlankPending = true;
        }
        showCurrentTab();
    }

    @Override
    public void openHotSite(HotSiteItem item) {
        if (item != null) {
            controller.submitInput(item.url);
        }
    }

    @Override
    public void reloadPage() {
        TabController tab = currentTab();
        if (tab != null) {
            tab.reload();
        }
    }

    /**
     * The menu's exit item.
     */
    @Override
    public void exitBrowser() {
        controller.exitBrowser();
    }

    /**
     * A touch on the home page closes what lies over it.
     */
    @Override
    public void closeBrightnessPanel() {
        if (isPanelShowing()) {
            closePanel();
        }
    }

    /**
     * Starts address input: focus and keyboard.
     */
    @Override
    public void focusAddressInput() {
        addressBar.requestInputFocus();
    }

    /**
     * The current page's bookmark state changed.
     */
    @Override
    public void onBookmarkStateChanged() {
        addressBar.updateViewState();
    }

    /**
     * Brings the top bar back where it was moved away.
     */
    @Override
    public void showTopBar() {
        if (addressBarLayout.getTranslationY() != 0 && topBarIdle) {
            ViewGroup.MarginLayoutParams params =
                    (ViewGroup.MarginLayoutParams) tabsContainer.getLayoutParams();
            ValueAnimator animator = ValueAnimator.ofFloat(
                    -addressBarLayout.getTranslationY() / addressBar.getHeight(), 0f);
            animator.addUpdateListener(new TopBarAnimatorUpdateListener(this, params));
            animator.addListener(new TopBarAnimatorEndListener(this, params));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    topBarIdle = true;
                }
            });
            animator.setDuration(200L);
            animator.start();
        }
    }

    @Override
    public void stopLoading() {
        CalraBex webView = controller.tabManager.getCurrentWebView();
        if (webView != null) {
            webView.stopLoading();
        }
    }

    /**
     * Opens the option menu, or closes it when it shows.
     */
    @Override
    public void toggleMenu() {
        if (isMenuShowing()) {
            optionMenu.hideMenu();
        } else if (optionMenu == null) {
            optionMenu = new OptionMenuFragment();
            optionMenu.uiController = controller;
            optionMenu.mainController = this;
            optionMenu.incognito = isIncognitoTab();
            optionMenu.nightMode = nightMode;
            optionMenu.fullscreenFlag = isInFullscreen();
            activity.getFragmentManager().beginTransaction()
                    .add(R.id.option_menu_container, optionMenu).commit();
        } else {
            optionMenu.updateMenu(isIncognitoTab(), nightMode, true, isInFullscreen());
            activity.getFragmentManager().beginTransaction().show(optionMenu).commit();
        }
    }

    @Override
    public void showAddressMenu() {
        TabController tab = currentTab();
        new AddressPopup(activity, nightMode || isIncognitoTab(), controller, !isHome(tab))
                .show(addressBar);
    }

    @Override
    public void onMenuVisibilityChanged(boolean show) {
        if (show) {
            shortcutMenuBar.ensureAfterClickVisible();
        } else if (shortcutMenuBar.preClickMenu.getVisibility() != View.VISIBLE) {
            shortcutMenuBar.animateBars(true);
        }
    }

    /**
     * Long presses on a page get the web view's own handling.
     */
    @Override
    public boolean handleLongPress(View view, HitTestResult result) {
        return false;
    }

    @Override
    public void onDownloadStarted(String directory, String mimeType, int type, int status) {
        UiUtils.showToast(activity, activity.getString(status == 8 ? R.string.downloaded
                : R.string.dialog_failed_body), Toast.LENGTH_SHORT);
    }

    /**
     * A page got its title and was added to the history: the home page's history sites follow.
     */
    @Override
    public void onHistoryAdded(String url, String title) {
        HomepageManager.getInstance(activity).notifyHistoryChanged();
    }

    /**
     * The address input's text changed: the suggestions follow it.
     */
    @Override
    public void onInputTextChanged(String query) {
        addressBar.updateViewState();
        if (addressBar.hasFocus()) {
            suggestionView.requestSuggestions(query);
        }
    }

    @Override
    public void updateTopSites(List<HotSiteItem> topSites, List<HotSiteItem> savedPages,
                               boolean loading, boolean active) {
        homeView.restoreTopSites();
    }

    @Override
    public void setToolbarVisible() {
        setToolbarVisible(true);
    }

    @Override
    public Bitmap captureThumbnail(int target, boolean background) {
        TabController tab = currentTab();
        if (target == PageTarget.HOME_PAGE || (target == PageTarget.CURRENT && homeShowing)) {
            return isIncognitoTab() ? homeView.getThumbnailForIncognitoMode() : homeView.getThumbnail();
        }
        return tab != null ? tab.getThumbnail() : null;
    }

    @Override
    public void closeCurrentTab() {
        TabController tab = currentTab();
        if (tab != null) {
            List<TabController> tabs = tab.incognito ? controller.tabManager.incognitoTabs
                    : controller.tabManager.tabs;
            controller.tabManager.closeTab(tabs.indexOf(tab), tab.incognito);
            showCurrentTab();
        }
    }

    /**
     * The toolbar's tabs button: the tab switcher opens over the page, or closes when it shows.
     */
    @Override
    public void toggleTabSwitcher() {
        TabController tab = currentTab();
        if (tab != null) {
            tab.dismissDialogs();
        }
        if (tabSwitcher.getVisibility() == View.VISIBLE) {
            closeTabSwitcher(tab);
        } else {
            dismissAddressInput();
            tabSwitcher.setVisibility(View.VISIBLE);
            tabScreen.show(controller.tabManager, isIncognitoTab());
        }
    }

    @Override
    public void onResume() {
        homeView.refreshContent(homeShowing);
    }

    @Override
    public void onPause() {
        hideKeyboard();
    }

    @Override
    public void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        hideCustomView();
        tabsContainer.removeAllViews();
    }

    @Override
    public void onLowMemory() {
        for (TabController tab : controller.tabManager.getAllTabs()) {
            if (tab != currentTab()) {
                tab.freeze();
            }
        }
    }

    @Override
    public void endAddressInput() {
        dismissAddressInput();
    }

    @Override
    public void onPageFinished(TabController tab) {
        if (tab == currentTab()) {
            progressBar.setProgress(100);
            addressBar.updateViewState();
        }
    }

    @Override
    public void openSearchEngines() {
        activity.startActivity(new Intent(activity, SearchEngineActivity.class));
    }

    @Override
    public void openSavedPages() {
        activity.startActivity(new Intent(activity, OfflineReaderListActivity.class));
    }

    /**
     * The address bar refreshed its search engine; voice input is offered when an app takes it.
     */
    @Override
    public void updateVoiceSearch() {
        addressBar.voiceEnabled = SearchEngineUtils.isVoiceSearchAvailable(activity);
    }

    /**
     * The night mode brightness panel.
     */
    @Override
    public boolean isPanelShowing() {
        return brightnessPanel.getVisibility() == View.VISIBLE;
    }

    @Override
    public void closePanel() {
        brightnessPanel.setVisibility(View.GONE);
    }

    @Override
    public boolean handleBack() {
        if (isMenuShowing()) {
            optionMenu.hideMenu();
            return true;
        }
        if (tabSwitcher.getVisibility() == View.VISIBLE) {
            closeTabSwitcher(currentTab());
            return true;
        }
        if (customView != null) {
            hideCustomView();
            return true;
        }
        if (isPanelShowing()) {
            closePanel();
            return true;
        }
        if (addressBar.hasFocus()) {
            endInput();
            showCurrentTab();
            return true;
        }
        return false;
    }

    /**
     * Slides the address bar and the toolbar away, goes to the home page and puts the bars back.
     */
    @Override
    public void hideBars() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new AnimImageUpdateListener(this, true,
                addressAnimImage.getTranslationY()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                addressAnimImage.setTranslationY(0f);
                shortcutAnimView.setTranslationY(0f);
                showHomepage();
            }
        });
        animator.setDuration(200L);
        animator.start();
    }

    @Override
    public void addBookmark(HotSiteItem item) {
        HomepageManager.getInstance(activity).addSite(item.url, item.title, item.url, -1, false,
                item.extra, item.iconUrl);
    }

    @Override
    public void dismissSuggestionsLater() {
        delayDismissSuggestionBox();
    }

    @Override
    public void sharePage() {
        TabController tab = currentTab();
        if (tab != null && !isHome(tab)) {
            AppLaunchHelper.shareText(activity, tab.getUrl(), activity.getString(R.string.share_title));
        }
    }

    /**
     * Input ends once the top bar has settled.
     */
    final void delayDismissSuggestionBox() {
        addressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (addressBar.hasFocus() && TextUtils.isEmpty(addressBar.getSearchKeyWord())) {
                    endInput();
                }
            }
        }, 200L);
    }

    /**
     * The bookmark and history suggestion view is not placed on this screen yet.
     */
    final boolean isWebSuggestionShowing() {
        return false;
    }

    final boolean isAddressSuggestionShowing() {
        return suggestionContainer.getVisibility() == View.VISIBLE;
    }

    final boolean isHomeShowing() {
        return homeShowing;
    }
}
