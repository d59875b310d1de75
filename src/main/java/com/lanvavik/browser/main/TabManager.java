/*
 * Owns the normal and incognito tab lists and decides which tab is current. openTab builds and
 * attaches tabs and loads or hands off their URLs; closeTab, switchToTab and restoreTabs move
 * currentTab. After any change it reports loading and back/forward state to the
 * MainBrowserController host. Saved sessions are read by findValidPosition and restoreTabs from a
 * Bundle holding a "positions" id array, a "current" id, and one sub-bundle per id keyed by the
 * id's decimal string.
 */
package com.lanvavik.browser.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;

import calrabex.lanvavik.com.calrabex.CalraBex;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.utils.UiUtils;
import com.lanvavik.browser.utils.UrlUtils;
import com.lanvavik.browser.webview.ApusWebView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 多TAB控制
 */
public final class TabManager {
    private static String TAG = "TabController";
    public BrowserUiCallback listener;
    /**
     * Next value generateId hands out, starting at 1; restoreTabs moves it past the largest
     * restored id.
     */
    static long nextId = 1L;
    public TabController currentTab;
    public ArrayList<TabController> tabs;
    public ArrayList<TabController> incognitoTabs;
    /**
     * Limit on both lists together: canAddTab compares it with their summed sizes, e.g. 20 normal
     * plus 12 incognito tabs leaves no room.
     */
    int maxTabs = 32;
    private Context context;
    private MainBrowserController host;

    public TabManager(Context context, MainBrowserController host) {
        this.context = context;
        this.host = host;
        this.tabs = new ArrayList<>();
        this.incognitoTabs = new ArrayList<>();
    }

    public final boolean hasNoTabs() {
        return (this.tabs == null || this.tabs.size() == 0) && (this.incognitoTabs == null
                || this.incognitoTabs.size() == 0);
    }

    /**
     * Passes obeyMax false, so when the limit is reached it only shows the toast and returns null.
     */
    public final TabController openBlankTab(boolean incognito) {
        return openTab(null,"file:///android_asset/blank.html",false, false, incognito);
    }

    /**
     * When full, a call with obeyMax true, setCurrent false and incognito false reuses the current
     * tab for the URL, which becomes the blank page if null; the other full cases show a toast and
     * return null. With room, a non-empty state counts as restored. Only the
     * setCurrent-and-not-restored case loads the URL here, and every other tab goes to
     * host.closeTab. currentTab is not changed here; switchToTab does that.
     */
    public final TabController openTab(Bundle state, String url, boolean obeyMax, boolean setCurrent, boolean incognito) {
        TabController tab = null;
        if (!canAddTab()) {
            if (setCurrent || !obeyMax || incognito) {
                UiUtils.showToast(this.context, this.context.getText(R.string.no_longer_open_window_toast), 0);
            } else {
                tab = this.currentTab;
                if (tab != null) {
                    tab.attach();
                    this.currentTab = tab;
                    if (this.host != null) {
                        MainBrowserController mainBrowserController = this.host;
                        if (url == null) {
                            url = "file:///android_asset/blank.html";
                        }
                        mainBrowserController.closeTab(tab, url,setCurrent);
                    }
                }
                notifyStateChanged();
            }
        } else {
            boolean restored;
            if (state == null || state.isEmpty()) {
                restored = false;
            } else {
                restored = true;
            }
            tab = new TabController(this.context, incognito, this.host == null ? false : this.host.incognito,
                    setCurrent && !restored);
            tab.listener = this.host;
            tab.restoreState(state);
            // A tab opened with setCurrent false takes the attached slot from the current tab.
            if (!setCurrent) {
                if (this.currentTab != null) {
                    this.currentTab.detach();
                }
                tab.attach();
            }
            if (incognito) {
                this.incognitoTabs.add(tab);
            } else {
                this.tabs.add(tab);
            }
            if (setCurrent && !restored) {
                // A "saved_page_" URL is run as a script with the prefix removed instead of being
                // loaded.
                if (url == null || !url.startsWith("saved_page_")) {
                    if (tab.webView != null) {
                        tab.webView.setVisibility(View.VISIBLE);
                    }
                    String targetUrl;
                    if (this.host != null) {
                        MainBrowserController mainBrowserController = this.host;
                        if (TextUtils.isEmpty(url)) {
                            targetUrl = "";
                        } else if (!url.equals("file:///android_asset/blank.html")) {
                            String searchUrl = "";
                            if (mainBrowserController.mainView != null) {
                                searchUrl = mainBrowserController.mainView.getSearchUrl(mainBrowserController.appContext, 0);
                            }
                            // Input that is not a URL becomes a search query
                            String fixedUrl = UrlUtils.normalizeUrl(url);
                            // Text that normalizeUrl rejects becomes a search: the trimmed text
                            // replaces "%s" in the engine template. If there is no template,
                            // targetUrl stays null.
                            targetUrl = fixedUrl == null && !TextUtils.isEmpty(searchUrl)
                                    ? URLUtil.composeSearchUrl(url.trim(), searchUrl, "%s") : fixedUrl;
                        } else {
                            targetUrl = url;
                        }
                    } else {
                        targetUrl = url;
                    }
                    tab.loadUrlWithOptions(targetUrl,true);
                } else {
                    tab.executeScript(url.replace("saved_page_", ""), setCurrent);
                }
            } else {
                // A restored tab passes a null URL, since its state already carries the page.
                if (restored) {
                    url = null;
                }
                if (this.host != null) {
                    this.host.closeTab(tab, url, setCurrent);
                }
            }
            notifyStateChanged();
        }
        return tab;
    }

    /**
     * Returns false for an out-of-range position or a null entry. Closing the current tab makes
     * the left neighbour current, else the right one. Closing the only incognito tab falls back to
     * the first normal tab. If none of these applies, currentTab becomes null.
     */
    public final boolean closeTab(int position, boolean incognito) {
        ArrayList arrayList = incognito ? this.incognitoTabs : this.tabs;
        if (position < 0 || position >= arrayList.size()) {
            return false;
        }
        TabController closingTab = (TabController) arrayList.get(position);
        if (closingTab == null) {
            return false;
        }
        if (this.currentTab == closingTab) {
            TabController nextTab = null;
            // The neighbour is picked before removal, so the indices are the old ones: closing
            // position 2 of 4 makes position 1 current.
            if (position <= arrayList.size() - 1 && position > 0) {
                nextTab = (TabController) arrayList.get(position - 1);
            } else if (position == 0 && arrayList.size() > 1) {
                nextTab = (TabController) arrayList.get(position + 1);
            } else if (position == 0 && arrayList.size() == 1 && incognito && this.tabs.size() > 0) {
                nextTab = this.tabs.get(0);
            }
            if (nextTab != null) {
                this.currentTab = nextTab;
            } else {
                this.currentTab = null;
            }
        }
        arrayList.remove(position);
        // Only incognito closes trigger the web-data clearing in releaseTab.
        if (incognito) {
            releaseTab(closingTab);
        }
        closingTab.destroy();
        notifyStateChanged();
        return true;
    }

    /**
     * Closes every tab, incognito and normal, then opens a blank normal tab, as the tab switcher
     * does when its last tab is closed.
     */
    public final void closeAllTabs() {
        // Iterates from the end so each removal leaves the indices still to visit unchanged.
        for (int i = incognitoTabs.size() - 1; i >= 0; i--) {
            closeTab(i, true);
        }
        for (int i = tabs.size() - 1; i >= 0; i--) {
            closeTab(i, false);
        }
        openBlankTab(false);
    }

    public final CalraBex getCurrentWebView() {
        if (this.currentTab == null) {
            return null;
        }
        return this.currentTab.webView;
    }

    /**
     * Strict comparison: with maxTabs 32, a 33rd tab is refused.
     */
    public final boolean canAddTab() {
        return this.maxTabs > this.tabs.size() + this.incognitoTabs.size();
    }

    public final int getTotalTabCount() {
        return (this.tabs == null ? 0 : this.tabs.size()) + (this.incognitoTabs == null ? 0 : this.incognitoTabs.size());
    }

    public final int getTabCount(boolean incognito) {
        return incognito ? this.incognitoTabs.size() : this.tabs.size();
    }

    /**
     * Returns the current value and then increments it, so the first call yields 1.
     */
    static synchronized long generateId() {
        long j;
        synchronized (TabManager.class) {
            j = nextId;
            nextId = 1 + j;
        }
        return j;
    }

    public final boolean selectTab(int n, boolean b) {
        ArrayList tabs;
        if (b) {
            tabs = this.incognitoTabs;
        } else {
            tabs = this.tabs;
        }
        // An out-of-range index returns false without switching; otherwise the result is
        // switchToTab's, which is true for a non-null tab.
        return tabs != null && n < tabs.size() && n >= 0 && this.switchToTab((TabController) tabs.get(n), false);
    }

    /**
     * The current tab is detached even if it is tc. A tab whose web view was dropped gets a fresh
     * ApusWebView. With hideOnly true, currentTab stays the same but the listener and host are
     * still notified. Home-page tabs become current without being attached.
     */
    public final boolean switchToTab(TabController tc, boolean hideOnly) {
        if (tc == null) {
            return false;
        }
        if (this.currentTab != null) {
            this.currentTab.detach();
        }
        boolean b = tc.webView == null;
        if (b) {
            tc.replaceWebView(new ApusWebView(this.context));
        }
        if (!hideOnly) {
            if (!tc.isHomePage()) {
                tc.attach();
            }
            this.currentTab = tc;
        }
        if (this.listener != null) {
            this.listener.onTabLoaded(tc, hideOnly);
        }
        notifyStateChanged();
        return true;
    }

    /**
     * Returns the saved "current" id when b is set or that id has a non-empty, non-incognito
     * bundle; otherwise the first such id in "positions"; otherwise -1. Example: positions [3,5],
     * where 3 is current but incognito and 5 is normal, gives 5.
     */
    static long findValidPosition(Bundle outState, boolean b) {
        long[] indices;
        if (outState == null) {
            indices = null;
        } else {
            indices = outState.getLongArray("positions");
        }
        if (indices != null) {
            long current = outState.getLong("current");
            if (b || (hasSavedTab(current, outState) && !isIncognitoSaved(current, outState))) {
                return current;
            }
            long l2;
            for (int length = indices.length, i = 0; i < length; ++i) {
                l2 = indices[i];
                if (hasSavedTab(l2, outState) && !isIncognitoSaved(l2, outState)) {
                    return l2;
                }
            }
        }
        return -1L;
    }

    private static boolean hasSavedTab(long index, Bundle outState) {
        boolean b = false;
        // -1 is the no-tab value that findValidPosition returns.
        if (index != -1L) {
            Bundle savedTab = outState.getBundle(Long.toString(index));
            if (savedTab != null && !savedTab.isEmpty()) {
                b = true;
            }
        }
        return b;
    }

    private static boolean isIncognitoSaved(long n, Bundle bundle) {
        Bundle bundle2 = bundle.getBundle(Long.toString(n));
        return bundle2 != null && !bundle2.isEmpty() && bundle2.getBoolean("incognito");
    }

    /**
     * @param outState          恢复数据
     * @param currentTabId      当前显示Tab的ID
     * @param restoreIncognito  是否恢复隐私标签Tab
     */
    final void restoreTabs(Bundle outState, long currentTabId, boolean restoreIncognito) {
        // Returns early on -1, the value findValidPosition gives when nothing is restorable.
        if (currentTabId == -1L) {
            return;
        }
        // Starts below any real id, so the first id read becomes the maximum.
        long maxTabId = -9223372036854775807L;
        long[] tabIds = outState.getLongArray("positions");
        HashMap tabMap = new HashMap();
        for (long tabId : tabIds) {
            if (tabId > maxTabId) {
                maxTabId = tabId;
            }
            Bundle state = outState.getBundle(Long.toString(tabId));
            if (state != null && !state.isEmpty()) {
                if (restoreIncognito || !state.getBoolean("incognito")) {
                    // 恢复Tab对应的URL地址
                    String currentUrl = state.getString("currentUrl");
                    TabController tab;
                    // The current tab is opened with setCurrent false, which attaches it. Since a
                    // non-empty state counts as restored, every other tab goes to host.closeTab
                    // with a null URL.
                    if (tabId == currentTabId) {
                        tab = openTab(state, currentUrl, false, false, state.getBoolean("incognito"));
                    } else {
                        tab = openTab(state, currentUrl, false, true, state.getBoolean("incognito"));
                    }
                    if (tab != null) {
                        tabMap.put(tabId, tab);
                    }
                }
            }
        }
        // If the current id was skipped (an incognito tab, or the limit was reached), the lookup
        // gives null and switchToTab returns false without changes.
        switchToTab((TabController) tabMap.get(currentTabId), false);
        // Example: positions [4,9,2] set nextId to 10, so new ids never collide with restored
        // ones.
        nextId = maxTabId + 1L;
    }

    public final Bitmap captureCurrent(boolean background) {
        if (this.listener != null) {
            return this.listener.captureThumbnail(BrowserMainUi.PageTarget.CURRENT, background);
        }
        return null;
    }

    /**
     * Without a current tab, all three flags are sent as false; the last argument is always true.
     */
    private void notifyStateChanged() {
        if (this.host != null) {
            boolean pageLoading;
            boolean canBack;
            boolean canForward;
            if (this.currentTab != null) {
                pageLoading = this.currentTab.pageLoading;
                canBack = this.currentTab.canGoBack();
                canForward = this.currentTab.canGoForward();
            } else {
                pageLoading = false;
                canBack = false;
                canForward = false;
            }
            this.host.onTabStateChanged(this.currentTab, pageLoading, canBack, canForward, true);
        }
    }

    static void releaseTab(TabController tab) {
        if (tab != null && tab.incognito) {
            // Calls BrowserDataManager's clearWebData whenever an incognito tab is released.
            BrowserDataManager.getInstance().clearWebData();
        }
    }

    /**
     * Returns a new list with normal tabs first, then incognito ones. Changing the list leaves the
     * manager's lists as they are, but its tab objects are shared.
     */
    public final ArrayList<TabController> getAllTabs() {
        ArrayList<TabController> tabs = new ArrayList<>();
        tabs.addAll(this.tabs);
        tabs.addAll(this.incognitoTabs);
        return tabs;
    }

    /**
     * Returns null when the position is out of range for the chosen list.
     */
    public final TabController getTab(int position, boolean incognito) {
        TabController tab = null;
        if (incognito && position < this.incognitoTabs.size() && position >= 0) {
            tab = this.incognitoTabs.get(position);
        } else if (!incognito && position < this.tabs.size() && position >= 0) {
            tab = this.tabs.get(position);
        }
        return tab;
    }
}
