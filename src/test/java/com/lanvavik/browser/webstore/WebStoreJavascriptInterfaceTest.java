package com.lanvavik.browser.webstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lanvavik.browser.homepage.HomeScrollView;
import com.lanvavik.browser.homepage.manager.HomepageManager;
import com.lanvavik.browser.homepage.model.HotSiteItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebStoreJavascriptInterfaceTest {
    /** The page is told the keys of the home page's listed sites, not of a site added from history. */
    @Test
    public void clientInfoListsTheValidSiteKeys() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeScrollView home = new HomeScrollView(activity, null);
        activity.setContentView(home);
        // the bundled site list is read on the manager's worker thread
        long deadline = System.currentTimeMillis() + 5000;
        while (home.getHotSites() == null || home.getHotSites().isEmpty()) {
            assertTrue(System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        HomepageManager.getInstance(activity).addSite("https://example.com/", "Example", "", -1, false,
                "https://example.com/", "");
        shadowOf(Looper.getMainLooper()).idle();

        WebStoreJavascriptInterface store = new WebStoreJavascriptInterface(activity);
        store.homeView = home;
        JSONObject info = new JSONObject(store.getClientInfo());

        JSONArray keys = info.getJSONArray("site_key");
        List<HotSiteItem> sites = home.getHotSites();
        int topSites = 0;
        boolean historySiteListed = false;
        for (HotSiteItem site : sites) {
            if (site.isTopSite()) {
                assertEquals(site.key, keys.getString(topSites++));
            }
            historySiteListed |= "https://example.com/".equals(site.key);
        }
        assertTrue(historySiteListed);
        assertEquals(8, topSites);
        assertEquals(topSites, keys.length());
        assertTrue(info.getString("params").contains(activity.getPackageName()));
    }
}
