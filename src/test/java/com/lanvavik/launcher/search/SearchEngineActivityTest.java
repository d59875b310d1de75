package com.lanvavik.launcher.search;

import static org.junit.Assert.assertEquals;

import android.webkit.URLUtil;
import android.widget.ListView;

import com.apus.web.browser.pro.R;
import com.lanvavik.launcher.search.engine.SearchEngineManager;
import com.lanvavik.launcher.search.engine.SearchEngineManagerProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchEngineActivityTest {

    /** The engine tapped in the picker is the one whose URL a typed search goes to. */
    @Test
    public void pickedEngineDrivesTheSearchUrl() {
        SearchEngineActivity activity = Robolectric.buildActivity(SearchEngineActivity.class).setup().get();
        SearchEngineManager manager = SearchEngineManagerProvider.getInstance(activity);
        assertEquals("https://www.google.com/search?q=red+cats",
                URLUtil.composeSearchUrl("red cats", manager.getSearchUrl(activity, 0), "%s"));

        ListView list = (ListView) activity.findViewById(R.id.listview);
        list.performItemClick(null, 1, 1);

        assertEquals("bing", SearchEngineUtils.getSearchEngineKey(activity));
        assertEquals("https://www.bing.com/search?q=red+cats",
                URLUtil.composeSearchUrl("red cats", manager.getSearchUrl(activity, 0), "%s"));
    }
}
