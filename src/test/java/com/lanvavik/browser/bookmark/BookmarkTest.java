package com.lanvavik.browser.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.widget.ListView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ApusBrowserApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BookmarkTest {
    private static final String URL = "http://a.example/";
    private ContentResolver cr;

    @Before
    public void setUp() {
        ApusBrowserApplication.appContext = RuntimeEnvironment.getApplication();
        cr = RuntimeEnvironment.getApplication().getContentResolver();
    }

    private static int count(Cursor c) {
        int n = c.getCount();
        c.close();
        return n;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    /** The bookmark screen lists a saved bookmark, and deleting it in edit mode removes it. */
    @Test
    public void bookmarkIsListedAndDeleted() throws Exception {
        BookmarkDao.saveBookmark(cr, "Example", URL, null);
        BookMarkAndHistoryActivity activity =
                Robolectric.buildActivity(BookMarkAndHistoryActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Example", ((BookmarkEntry) list.getAdapter().getItem(0)).title);

        activity.findViewById(R.id.right_image).performClick();
        list.performItemClick(list.getChildAt(0), 0, 0);
        activity.findViewById(R.id.delete_btn).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !BookmarkDao.isBookmarked(cr, URL);
            }
        });
        assertFalse(BookmarkDao.isBookmarked(cr, URL));
    }

    /** A row is history while visited, a bookmark while flagged, and privacy sites stay apart. */
    @Test
    public void historyBookmarkAndPrivacyRules() {
        BookmarkDao.recordVisit(cr, URL, "A");
        BookmarkDao.addBookmark(cr, URL);
        assertTrue(BookmarkDao.isBookmarked(cr, URL));
        BookmarkDao.removeBookmark(cr, URL);
        assertFalse(BookmarkDao.isBookmarked(cr, URL));
        assertEquals(1, count(BookmarkDao.queryTodayHistory(cr)));

        BookmarkDao.addPrivacySite(cr, URL, "A", null);
        assertEquals(0, count(BookmarkDao.queryTodayHistory(cr)));
        assertEquals(1, count(BookmarkDao.queryPrivacySites(cr)));
        BookmarkDao.deleteHistoryItem(cr, URL);
        BookmarkDao.removePrivacySite(cr, URL);
        assertEquals(0, count(cr.query(BookmarkDao.contentUri, null, null, null, null)));
    }
}
