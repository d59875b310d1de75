package com.lanvavik.browser.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.lanvavik.browser.homepage.manager.HomepageManager;
import com.lanvavik.browser.homepage.model.HotSiteItem;
import com.lanvavik.browser.main.TabUiHost;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    /** Calls the home page makes on its host, as "name:arg0". */
    static final List<String> hostCalls = new ArrayList<>();

    static TabUiHost recordingHost() {
        return (TabUiHost) Proxy.newProxyInstance(TabUiHost.class.getClassLoader(),
                new Class[]{TabUiHost.class}, (proxy, method, args) -> {
                    hostCalls.add(method.getName() + ":" + (args == null ? "" : args[0]));
                    return method.getReturnType() == boolean.class ? false : null;
                });
    }

    private static HomeHotSiteView hotSites;

    private static TopSiteAdapter showHomePage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeScrollView home = new HomeScrollView(activity, null);
        home.setController(recordingHost());
        activity.setContentView(home);
        hotSites = home.topSitesView.hotSiteView;
        TopSiteAdapter adapter = hotSites.adapter;
        // the bundled site list is read on the manager's worker thread
        for (int i = 0; i < 100 && adapter.getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return adapter;
    }

    @Test
    public void showsBundledTopSitesAndOpensTappedSite() throws Exception {
        TopSiteAdapter adapter = showHomePage();
        assertEquals(8, adapter.getCount());
        assertEquals("Google", ((HotSiteItem) adapter.getItem(0)).title);

        hostCalls.clear();
        View cell = adapter.getView(1, null, hotSites.presetGridView);
        adapter.onItemClick(null, cell, 1, 1);
        assertEquals("submitInput:https://m.youtube.com/", hostCalls.get(0));
    }

    @Test
    public void removingMostVisitedTileGoesToHost() throws Exception {
        TopSiteAdapter adapter = showHomePage();
        HotSiteItem visited = new HotSiteItem();
        visited.source = 3;
        visited.url = "https://example.com/";
        List<HotSiteItem> pinned = new ArrayList<>();
        pinned.add(visited);
        adapter.pinnedSites = pinned;
        adapter.rebuildVisibleSites();

        View cell = adapter.getView(0, null, hotSites.presetGridView);
        adapter.onItemLongClick(null, cell, 0, 0);
        hostCalls.clear();
        adapter.popupWindow.getContentView().findViewById(com.apus.web.browser.pro.R.id.cope_address).performClick();
        assertTrue(hostCalls.contains("removeHomepageItem:" + visited));
    }

    @Test
    public void addedSiteKeepsUrlAndName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomepageManager manager = HomepageManager.getInstance(activity);
        // callers pass the URL first, then the name
        manager.addSite("https://example.com/", "Example", "", -1, false, "", "");
        HotSiteItem added = manager.historyItems.get(manager.historyItems.size() - 1);
        assertEquals("https://example.com/", added.url);
        assertEquals("Example", added.title);
    }
}
