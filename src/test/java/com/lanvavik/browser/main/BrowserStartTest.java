package com.lanvavik.browser.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.download_v2.DownloadListActivity;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.widgets.tab.TabManageScreen;
import com.lanvavik.launcher.search.engine.SearchEngineManagerProvider;
import com.selvivo.browser.userpolicy.BrowserUserPolicyActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrowserStartTest {
    /** First start: the policy screen; accepting it opens the browser on its home page. */
    @Test
    public void firstStartShowsPolicyThenBrowserHome() throws Exception {
        Activity policy = StartApp.launch(false);
        assertTrue(policy instanceof BrowserUserPolicyActivity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        policy.findViewById(R.id.policy_agree).performClick();
        Activity browser = StartApp.follow(policy);
        assertTrue(browser instanceof ApusBrowserActivity);
        assertEquals(View.VISIBLE, browser.findViewById(R.id.home_scroll_view).getVisibility());
    }

    /** Declining keeps the policy screen, and the next start asks again; after agreeing it does not. */
    @Test
    public void onlyAgreeingLetsTheNextStartOpenTheBrowser() throws Exception {
        Activity policy = StartApp.launch(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        policy.findViewById(R.id.policy_decline).performClick();
        assertFalse(policy.isFinishing());
        assertTrue(StartApp.launch(false) instanceof BrowserUserPolicyActivity);
        StartApp.launch(true);
        assertTrue(StartApp.launch(false) instanceof ApusBrowserActivity);
    }

    /** A terms link opens its page over the policy; back closes it and keeps the policy screen. */
    @Test
    public void termsPageOpensOverThePolicyAndBackClosesIt() throws Exception {
        Activity policy = StartApp.launch(false);
        policy.findViewById(R.id.policy_privacy_link).performClick();
        View page = policy.findViewById(R.id.webview);
        assertTrue(StartApp.webView((ViewGroup) page).getUrl().endsWith("privacy.html"));
        policy.onBackPressed();
        assertEquals(View.GONE, ((View) page.getParent()).getVisibility());
        assertEquals(View.VISIBLE, policy.findViewById(R.id.policy_content).getVisibility());
        assertFalse(policy.isFinishing());
    }

    @Test
    public void typedUrlLoadsInTheTab() throws Exception {
        Activity browser = StartApp.launch(true);
        StartApp.type(browser, "example.com");
        assertEquals("http://example.com/", webView(browser).getUrl());
        assertEquals(View.GONE, browser.findViewById(R.id.home_scroll_view).getVisibility());
    }

    /** A page loaded from the home page reports its progress to the bar under the address. */
    @Test
    public void loadProgressReachesTheProgressBar() throws Exception {
        Activity browser = StartApp.launch(true);
        View bar = browser.findViewById(R.id.browser_progress_bar);
        assertEquals(View.GONE, bar.getVisibility());
        StartApp.type(browser, "example.com");
        WebView web = webView(browser);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 50);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    /** With desktop mode set, a page loads with the desktop user agent; switched off, the next with the mobile one. */
    @Test
    public void desktopModeLoadsWithTheDesktopUserAgent() throws Exception {
        AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        settings.desktopModeEnabled = true;
        Activity browser = StartApp.launch(true);
        StartApp.type(browser, "example.com");
        assertTrue(webView(browser).getSettings().getUserAgentString().contains("X11; Linux x86_64"));
        settings.desktopModeEnabled = false;
        StartApp.type(browser, "example.org");
        assertEquals("http://example.org/", webView(browser).getUrl());
        assertFalse(webView(browser).getSettings().getUserAgentString().contains("X11"));
    }

    @Test
    public void typedWordsSearchWithTheChosenEngine() throws Exception {
        Activity browser = StartApp.launch(true);
        StartApp.type(browser, "red cats");
        assertEquals(searchUrl("red cats"), webView(browser).getUrl());
    }

    @Test
    public void emptyAddressBarSubmitsNothing() throws Exception {
        Activity browser = StartApp.launch(true);
        StartApp.type(browser, "");
        assertNull(webView(browser));
        assertEquals(View.VISIBLE, browser.findViewById(R.id.home_scroll_view).getVisibility());
    }

    /** A link opened from another app on a first run waits for the policy, then opens. */
    @Test
    public void viewIntentOpensThePage() throws Exception {
        Activity policy = StartApp.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/a"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        assertTrue(policy instanceof BrowserUserPolicyActivity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        policy.findViewById(R.id.policy_agree).performClick();
        assertEquals("https://example.org/a", webView(StartApp.follow(policy)).getUrl());
    }

    /** A web search sent on a first run waits for the policy, then searches its words. */
    @Test
    public void webSearchIntentSearches() throws Exception {
        Activity policy = StartApp.start(new Intent(Intent.ACTION_WEB_SEARCH)
                .putExtra(SearchManager.QUERY, "red cats")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        assertTrue(policy instanceof BrowserUserPolicyActivity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        policy.findViewById(R.id.policy_agree).performClick();
        assertEquals(searchUrl("red cats"), webView(StartApp.follow(policy)).getUrl());
    }

    /** Back from the set-default chooser (here the only browser), it says so instead of loading the link. */
    @Test
    public void setDefaultReturnIsRecognised() throws Exception {
        ApusBrowserActivity browser = (ApusBrowserActivity) StartApp.launch(true);
        browser.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.webhome.example"))
                .putExtra("extra_in_set_default_browser", true));
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals(browser.getString(R.string.set_defalut_success_toast), toast.getText().toString());
        assertNull(webView(browser));
    }

    /** Back steps through the tab's pages, then to the home page, then asks before leaving. */
    @Test
    public void backGoesBackThenHomeThenAsksToExit() throws Exception {
        Activity browser = StartApp.launch(true);
        StartApp.type(browser, "example.com");
        WebView web = webView(browser);
        loaded(web);
        shadowOf(web).pushEntryToHistory("http://example.com/");
        StartApp.type(browser, "example.org");
        loaded(web);
        shadowOf(web).pushEntryToHistory("http://example.org/");

        back(browser);
        assertEquals("http://example.com/", web.getUrl());
        back(browser);
        loaded(web);
        assertEquals(View.VISIBLE, browser.findViewById(R.id.home_scroll_view).getVisibility());
        back(browser);
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals(browser.getString(R.string.quit_confirm_toast), toast.getText().toString());
        assertFalse(browser.isFinishing());
        back(browser);
        assertTrue(browser.isFinishing());
    }

    /** With exit confirmation set, back on the home page asks first; the browser stays open until "exit". */
    @Test
    public void exitConfirmationKeepsTheBrowserUntilConfirmed() throws Exception {
        AppSettings.getInstance(RuntimeEnvironment.getApplication()).confirmOnExit = true;
        Activity browser = StartApp.launch(true);
        back(browser);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(browser.isFinishing());
        dialog.findViewById(R.id.btn_right).performClick();
        assertTrue(browser.isFinishing());
    }

    /** The toolbar's menu button opens the option menu; an item starts its screen and closes the menu. */
    @Test
    public void menuButtonOpensOptionMenuAndItemsStartTheirScreens() throws Exception {
        Activity browser = StartApp.launch(true);
        browser.findViewById(R.id.menu_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View menu = browser.findViewById(R.id.option_menu);
        assertTrue(menu.isShown());
        menu.findViewById(R.id.menu_download).performClick();
        assertEquals(DownloadListActivity.class.getName(),
                shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(menu.isShown());
    }

    /** The tabs button opens the switcher; a new tab opens from it and closes from its card. */
    @Test
    public void tabSwitcherOpensAndClosesTabs() throws Exception {
        Activity browser = StartApp.launch(true);
        TextView count = (TextView) browser.findViewById(R.id.tab_count_view);
        browser.findViewById(R.id.tabswitcher).performClick();
        StartApp.layout(browser);
        assertEquals(View.VISIBLE, browser.findViewById(R.id.tab_switcher).getVisibility());
        browser.findViewById(R.id.tab_new_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, browser.findViewById(R.id.tab_switcher).getVisibility());
        assertEquals("2", count.getText().toString());

        // The toolbar takes one press per half second: press until the switcher opens again.
        long end = System.currentTimeMillis() + 10000;
        while (browser.findViewById(R.id.tab_switcher).getVisibility() != View.VISIBLE
                && System.currentTimeMillis() < end) {
            browser.findViewById(R.id.tabswitcher).performClick();
        }
        TabManageScreen screen = (TabManageScreen) browser.findViewById(R.id.tab_manage_screen);
        StartApp.layout(browser);
        shadowOf(Looper.getMainLooper()).idle();
        screen.tabRecyclerView.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tab_close).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("1", count.getText().toString());
    }

    /**
     * The page last asked for has loaded. Robolectric's own callbacks are not used: they would
     * take the scripts a finished page gets (ad hiding, night mode) for page loads too.
     */
    private static void loaded(WebView web) {
        String url = web.getUrl();
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String searchUrl(String query) {
        Context context = RuntimeEnvironment.getApplication();
        return URLUtil.composeSearchUrl(query,
                SearchEngineManagerProvider.getInstance(context).getSearchUrl(context, 0), "%s");
    }

    private static WebView webView(Activity activity) {
        return StartApp.webView((ViewGroup) activity.findViewById(R.id.tabs_container));
    }
}
