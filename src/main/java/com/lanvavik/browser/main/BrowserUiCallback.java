package com.lanvavik.browser.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import calrabex.lanvavik.com.calrabex.CustomViewCallback;
import calrabex.lanvavik.com.calrabex.HitTestResult;

import com.lanvavik.browser.homepage.model.HotSiteItem;

import java.util.List;

/**
 * Callbacks from tab management to the browser UI. TabManager may hold none, so its calls are
 * guarded by a null check.
 */
public interface BrowserUiCallback {
    boolean canGoBack();

    View getVideoLoadingView();

    String getDefaultSearchUrl(Context paramContext);

    String getSearchUrl(Context paramContext, int paramInt);

    void leaveDownloadPage();

    void goForward();

    void handleActivityResult(int paramInt1, int paramInt2, Intent paramIntent);

    void handleTouch(MotionEvent paramMotionEvent);

    void hideCustomView();

    void hideKeyboard();

    void dismissAddressInput();

    boolean isBrightnessPanelShowing();

    boolean isCustomViewShowing();

    boolean isInFullscreen();

    boolean isLoading();

    boolean isHomePageShowing();

    void showCustomView(View paramView, int paramInt, CustomViewCallback paramCustomViewCallback);

    void shareHotSite(int paramInt1, int paramInt2);

    /**
     * The boolean is switchToTab's hideOnly flag: true when the old tab was only detached and
     * currentTab did not change.
     */
    void onTabLoaded(TabController paramTabController, boolean paramBoolean);

    void onTabProgress(TabController paramTabController, int paramInt);

    void onTabSelected(TabController paramTabController);

    void onTabStateChanged(TabController paramTabController, boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, int paramInt, boolean paramBoolean4);

    void onTabUrl(TabController paramTabController, String paramString);

    void onThumbnailReady(Bitmap paramBitmap, int paramInt, boolean paramBoolean);

    void onNewIntent();

    void openNewTab();

    void showTabWebView();

    void exitAddressInput();

    void refreshUi();

    void refreshHomeContent();

    void removeHomepageItem(HotSiteItem paramHotSiteItem);

    void restoreSession();

    void captureCurrentTabThumbnail();

    void scrollBy(float paramFloat1, float paramFloat2);

    void capturePageThumbnail(int paramInt);

    void setActivityTitle(String paramString);

    void onOrientationChanged(boolean paramBoolean);

    void setLoading(boolean paramBoolean);

    void setNightMode(boolean paramBoolean);

    void setPrivateMode(boolean paramBoolean);

    void moveInputCursor(int paramInt);

    void captureTabThumbnail(int paramInt);

    void clearWebViewCache(long paramLong);

    void startAddressInput(String paramString);

    void setToolbarVisible(boolean paramBoolean);

    void insertInputText(String paramString);

    void showBookmarkPage();

    void updateDownloadHotPoint();

    void setInputText(String paramString);

    void showFindBar();

    void showHistory();

    void showHomepage();

    void openHotSite(HotSiteItem paramHotSiteItem);

    void reloadPage();

    void exitBrowser();

    void closeBrightnessPanel();

    void focusAddressInput();

    void onBookmarkStateChanged();

    void showTopBar();

    void stopLoading();

    void toggleMenu();

    boolean handleLongPress(View paramView, HitTestResult paramHitTestResult);

    void onDownloadStarted(String paramString1, String paramString2, int paramInt1, int paramInt2);

    void onHistoryAdded(String paramString1, String paramString2);

    void onInputTextChanged(String paramString);

    void updateTopSites(List<HotSiteItem> paramList1, List<HotSiteItem> paramList2, boolean paramBoolean1, boolean paramBoolean2);

    void setToolbarVisible();

    /**
     * TabManager passes BrowserMainUi.PageTarget.CURRENT as the int; its captureCurrent
     * returns null when no callback is set.
     */
    Bitmap captureThumbnail(int paramInt, boolean paramBoolean);

    void closeCurrentTab();

    void toggleTabSwitcher();

    void onResume();

    void onPause();

    void onDestroy();

    void onLowMemory();

    /**
     * Leaves address input before a load: the suggestion box and the keyboard go away.
     */
    void endAddressInput();

    void onPageFinished(TabController tab);

    /**
     * Opens the search engine picker.
     */
    void openSearchEngines();

    /**
     * Opens the list of saved pages.
     */
    void openSavedPages();

    /**
     * The address bar refreshed its search engine.
     */
    void updateVoiceSearch();

    boolean isPanelShowing();

    void closePanel();

    /**
     * Back key: true when the UI consumed it (closing input, a panel or a custom view).
     */
    boolean handleBack();

    /**
     * Goes to the home page, sliding both bars away and back.
     */
    void hideBars();

    /**
     * Adds the site to the home page.
     */
    void addBookmark(HotSiteItem item);

    /**
     * A press below the suggestion list closes it.
     */
    void dismissSuggestionsLater();

    /**
     * Shares the current page's address.
     */
    void sharePage();

    /**
     * The option menu opened or is closing: the toolbar shows its close row or its buttons again.
     */
    void onMenuVisibilityChanged(boolean show);

    /**
     * The address bar's more button: the page menu (bookmark, share, save, new tabs) opens under it.
     */
    void showAddressMenu();
}
