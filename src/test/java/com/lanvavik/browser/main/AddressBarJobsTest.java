package com.lanvavik.browser.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.bookmark.BookmarkDao;
import com.lanvavik.browser.searchrecord.SearchRecordDao;
import com.lanvavik.browser.widgets.addressbar.AddressSuggestionView;
import com.lanvavik.browser.widgets.addressbar.BrowserAddressBar;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The address bar's menu and suggestion box, in the running browser. */
@RunWith(RobolectricTestRunner.class)
public class AddressBarJobsTest {
    /** The menu's bookmark row follows each toggle at once, and the toggles reach the bookmarks. */
    @Test
    public void bookmarkLabelFollowsTheToggle() throws Exception {
        Activity browser = StartApp.launch(true);
        StartApp.type(browser, "example.com");
        WebView web = StartApp.webView((ViewGroup) browser.findViewById(R.id.tabs_container));
        shadowOf(web).getWebViewClient().onPageStarted(web, web.getUrl(), null);
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        final Context app = RuntimeEnvironment.getApplication();

        assertEquals("Add bookmark", menuBookmarkRow(browser).getText().toString());
        menuBookmarkRow(browser).performClick();
        assertEquals("Remove bookmark", menuBookmarkRow(browser).getText().toString());
        waitFor(() -> BookmarkDao.isBookmarked(app.getContentResolver(), "http://example.com/"));
        menuBookmarkRow(browser).performClick();
        assertEquals("Add bookmark", menuBookmarkRow(browser).getText().toString());
        waitFor(() -> !BookmarkDao.isBookmarked(app.getContentResolver(), "http://example.com/"));
    }

    /** Searches made after the browser opened are listed, and the clear button clears them. */
    @Test
    public void searchRecordsAreListedAndCleared() throws Exception {
        Activity browser = StartApp.launch(true);
        StartApp.type(browser, "red cats");
        StartApp.type(browser, "blue dogs");
        final Context app = RuntimeEnvironment.getApplication();
        waitFor(() -> count(SearchRecordDao.queryRecent(app.getContentResolver())) == 2);
        ((BrowserAddressBar) browser.findViewById(R.id.address_bar)).addressInput.requestFocus();
        final AddressSuggestionView box = (AddressSuggestionView) browser.findViewById(R.id.address_suggestion_view);
        waitFor(() -> titles(box).containsAll(Arrays.asList("red cats", "blue dogs")));
        assertTrue(box.deleteButton.isEnabled());

        box.deleteButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertEquals(0, box.adapter.getCount());
        assertFalse(box.deleteButton.isEnabled());
    }

    /** Opens the address bar's menu and returns its bookmark row. */
    private static TextView menuBookmarkRow(Activity browser) {
        browser.findViewById(R.id.more_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        return (TextView) menu.findViewById(R.id.add_bookmark_btn);
    }

    private static int count(Cursor c) {
        int n = c.getCount();
        c.close();
        return n;
    }

    static List<String> titles(AddressSuggestionView box) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < box.adapter.getCount(); i++) {
            titles.add(box.adapter.getSuggestion(i).title);
        }
        return titles;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }
}
