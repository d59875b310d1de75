package com.lanvavik.browser.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.widget.ListView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ApusBrowserApplication;
import com.lanvavik.browser.bookmark.BookmarkDao;
import com.lanvavik.browser.main.BrowserDataManager;
import com.lanvavik.browser.prefs.DefaultPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrowserDataClearActivityTest {
    /** Ticked rows are remembered and cleared: history goes, bookmarks stay, then it closes. */
    @Test
    public void clearsTheTickedData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApusBrowserApplication.appContext = app;
        ContentResolver cr = app.getContentResolver();
        BookmarkDao.recordVisit(cr, "http://visited.example/", "Visited");
        BookmarkDao.saveBookmark(cr, "Kept", "http://kept.example/", null);

        BrowserDataClearActivity activity = Robolectric.buildActivity(BrowserDataClearActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.data_listview);
        // Rows: cache, history, cookies, form, location; cache and history start ticked.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertFalse(DefaultPrefs.getBoolean(app, "sp_key_data_selected_cache", true));

        activity.findViewById(R.id.delete_btn).performClick();
        // The data thread clears; the screen closes a second later.
        shadowOf(BrowserDataManager.getInstance().workerHandler.getLooper()).idle();
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Cursor history = BookmarkDao.queryTodayHistory(cr);
        assertEquals(0, history.getCount());
        history.close();
        assertTrue(BookmarkDao.isBookmarked(cr, "http://kept.example/"));
        assertTrue(activity.isFinishing());
    }
}
