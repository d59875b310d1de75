package com.lanvavik.browser.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.bookmark.MostVisitedDb;
import com.lanvavik.browser.bookmark.MostVisitedItem;
import com.lanvavik.browser.homepage.TopSiteAdapter;
import com.lanvavik.browser.homepage.model.HotSiteItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MostVisitedRemovalTest {
    private static final String PAGE = "http://unlisted.example/deep/page.html";
    private static final String OTHER = "http://other.example/";

    /** A site not in websites.xml, visited three times, shows as a tile; removing it removes it for good. */
    @Test
    public void unlistedSiteTileIsRemovedAndStaysRemoved() throws Exception {
        Activity browser = StartApp.launch(true);
        for (int i = 0; i < 3; i++) {
            visit(browser, PAGE, "Deep page");
            visit(browser, OTHER, "Other page");
        }
        // back from the tab's first page: the home page loads the most-visited sites
        browser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        browser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        WebView web = StartApp.webView((ViewGroup) browser.findViewById(R.id.tabs_container));
        shadowOf(web).getWebViewClient().onPageStarted(web, web.getUrl(), null);
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        GridView grid = (GridView) browser.findViewById(R.id.preset_gridView);
        TopSiteAdapter adapter = (TopSiteAdapter) grid.getAdapter();
        waitFor(adapter, PAGE, true);

        int tile = indexOf(adapter, PAGE);
        adapter.onItemLongClick(grid, adapter.getView(tile, null, grid), tile, tile);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.cope_address).performClick();
        waitFor(adapter, PAGE, false);
        assertEquals(1, MostVisitedDb.queryMostVisited(browser.getContentResolver()).size());
        for (MostVisitedItem row : MostVisitedDb.queryMostVisited(browser.getContentResolver())) {
            assertEquals(OTHER, row.domain);
        }
    }

    private static void visit(Activity browser, String url, String title) {
        StartApp.type(browser, url);
        WebView web = StartApp.webView((ViewGroup) browser.findViewById(R.id.tabs_container));
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, title);
    }

    private static void waitFor(TopSiteAdapter adapter, String url, boolean shown) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; (indexOf(adapter, url) >= 0) != shown
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(shown, indexOf(adapter, url) >= 0);
    }

    private static int indexOf(TopSiteAdapter adapter, String url) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (url.equals(((HotSiteItem) adapter.getItem(i)).url)) {
                return i;
            }
        }
        return -1;
    }
}
