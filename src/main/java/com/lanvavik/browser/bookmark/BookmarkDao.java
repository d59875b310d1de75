package com.lanvavik.browser.bookmark;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Bookmarks, history and privacy sites, all rows of the bookmarks table of BrowserProvider. A row
 * is a bookmark when bookmark is 1, history while date (its last visit) is above 0, and a privacy
 * site when privacy_site is 1; privacy sites stay out of the bookmark and history lists. A row
 * that is none of these is deleted.
 */
public final class BookmarkDao {
    public static final Uri contentUri =
            Uri.parse("content://com.apus.web.browser.pro.provider.Browser/bookmarks");

    private static final String[] COLUMNS = {"_id", "title", "url", "favicon", "bookmark", "touchicon_url"};
    private static final String BOOKMARKS = "bookmark=1 AND privacy_site=0";
    private static final String HISTORY = "date>0 AND privacy_site=0";
    private static final String UNUSED = "(bookmark IS NULL OR bookmark=0) AND privacy_site=0"
            + " AND (date IS NULL OR date=0)";

    private BookmarkDao() {
    }

    public static Cursor queryBookmarks(ContentResolver cr) {
        return cr.query(contentUri, COLUMNS, BOOKMARKS, null, "created DESC");
    }

    /** The history rows, counted for the clear-data screen's history row. */
    public static Cursor queryHistoryIds(ContentResolver cr) {
        return cr.query(contentUri, new String[]{"_id"}, HISTORY, null, null);
    }

    /** The bookmark list, newest first; empty when there is none. */
    public static ArrayList<BookmarkEntry> queryAllBookmarkItems(ContentResolver cr) {
        ArrayList<BookmarkEntry> items = new ArrayList<BookmarkEntry>();
        Cursor c = queryBookmarks(cr);
        if (c == null) {
            return items;
        }
        try {
            while (c.moveToNext()) {
                BookmarkEntry item = new BookmarkEntry(items.size(), c.getString(1), c.getString(2));
                item.id = c.getLong(0);
                item.icon = c.getBlob(3);
                items.add(item);
            }
        } finally {
            c.close();
        }
        return items;
    }

    /** Start of today, local time. */
    private static long today() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static Cursor queryHistory(ContentResolver cr, String range, long... bounds) {
        String[] args = new String[bounds.length];
        for (int i = 0; i < bounds.length; i++) {
            args[i] = Long.toString(bounds[i]);
        }
        return cr.query(contentUri, COLUMNS, HISTORY + " AND " + range, args, "date DESC");
    }

    public static Cursor queryTodayHistory(ContentResolver cr) {
        return queryHistory(cr, "date>=?", today());
    }

    public static Cursor queryYesterdayHistory(ContentResolver cr) {
        long today = today();
        return queryHistory(cr, "date>=? AND date<?", today - 86400000L, today);
    }

    public static Cursor queryEarlierHistory(ContentResolver cr) {
        return queryHistory(cr, "date<?", today() - 86400000L);
    }

    /** The privacy sites. */
    public static Cursor queryPrivacySites(ContentResolver cr) {
        return cr.query(contentUri, COLUMNS, "privacy_site=1", null, "created DESC");
    }

    /** Bookmarks whose title or url holds the keyword. */
    public static Cursor query(ContentResolver cr, String keyword) {
        String like = "%" + keyword + "%";
        return cr.query(contentUri, COLUMNS, BOOKMARKS + " AND (title LIKE ? OR url LIKE ?)",
                new String[]{like, like}, "created DESC");
    }

    /** Bookmarks and history for the address bar: the url holds the input or the title starts with it. */
    public static Cursor queryByPrefix(ContentResolver cr, String prefix) {
        return cr.query(contentUri, COLUMNS, "privacy_site=0 AND (bookmark=1 OR date>0)"
                        + " AND (url LIKE ? OR title LIKE ?)",
                new String[]{"%" + prefix + "%", prefix + "%"}, "bookmark DESC, visite DESC LIMIT 10");
    }

    public static boolean isBookmarked(ContentResolver cr, String url) {
        Cursor c = cr.query(contentUri, new String[]{"_id"}, BOOKMARKS + " AND url=?", new String[]{url}, null);
        if (c == null) {
            return false;
        }
        try {
            return c.getCount() > 0;
        } finally {
            c.close();
        }
    }

    /** Id and visit count of the url's row, or null when it has none. */
    private static long[] find(ContentResolver cr, String url) {
        Cursor c = cr.query(contentUri, new String[]{"_id", "visite"}, "url=?", new String[]{url}, null);
        if (c == null) {
            return null;
        }
        try {
            return c.moveToFirst() ? new long[]{c.getLong(0), c.getLong(1)} : null;
        } finally {
            c.close();
        }
    }

    /** Updates the url's row with values, or inserts a new one holding them. */
    private static void upsert(ContentResolver cr, String url, ContentValues values) {
        if (cr.update(contentUri, values, "url=?", new String[]{url}) <= 0) {
            values.put("url", url);
            values.put("created", System.currentTimeMillis());
            values.put("parent", 1);
            if (!values.containsKey("title")) {
                values.put("title", url);
            }
            cr.insert(contentUri, values);
        }
    }

    private static void deleteUnused(ContentResolver cr, String url) {
        cr.delete(contentUri, "url=? AND " + UNUSED, new String[]{url});
    }

    private static byte[] toBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Records a visit of the page: its history date, visit count and, when given, title. */
    public static void recordVisit(ContentResolver cr, String url, String title) {
        if (url == null) {
            return;
        }
        long[] row = find(cr, url);
        ContentValues values = new ContentValues();
        values.put("date", System.currentTimeMillis());
        values.put("visite", row == null ? 1 : row[1] + 1);
        if (title != null && title.length() > 0) {
            values.put("title", title);
        }
        if (row == null) {
            values.put("bookmark", 0);
        }
        upsert(cr, url, values);
    }

    public static void updateBookmarkUrl(ContentResolver cr, String oldUrl, String newUrl) {
        ContentValues values = new ContentValues();
        values.put("url", newUrl);
        cr.update(contentUri, values, "url=?", new String[]{oldUrl});
    }

    /** Stores the page's favicon on the rows of its url and of the url it was opened with. */
    public static void updateFavicon(ContentResolver cr, String url, String originalUrl, Bitmap favicon) {
        byte[] icon = toBytes(favicon);
        if (icon == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("favicon", icon);
        cr.update(contentUri, values, "url=? OR url=?", new String[]{url, originalUrl == null ? url : originalUrl});
    }

    public static void addBookmark(ContentResolver cr, String url) {
        ContentValues values = new ContentValues();
        values.put("bookmark", 1);
        upsert(cr, url, values);
    }

    public static void removeBookmark(ContentResolver cr, String url) {
        ContentValues values = new ContentValues();
        values.put("bookmark", 0);
        cr.update(contentUri, values, "url=?", new String[]{url});
        deleteUnused(cr, url);
    }

    public static void updateTouchIcon(ContentResolver cr, String url, String touchIconUrl) {
        ContentValues values = new ContentValues();
        values.put("touchicon_url", touchIconUrl);
        cr.update(contentUri, values, "url=?", new String[]{url});
    }

    /** Clears the history (the clear-data screen's history row); bookmarks stay. */
    public static void clearAllHistory(ContentResolver cr) {
        clearHistory(cr);
        clearVisits(cr);
    }

    public static void deleteHistoryItem(ContentResolver cr, String url) {
        ContentValues values = new ContentValues();
        values.put("date", 0);
        values.put("visite", 0);
        cr.update(contentUri, values, "url=?", new String[]{url});
        deleteUnused(cr, url);
    }

    /** Deletes the rows that are only history. */
    public static void clearHistory(ContentResolver cr) {
        cr.delete(contentUri, "(bookmark IS NULL OR bookmark=0) AND privacy_site=0", null);
    }

    /** Clears the visit date and count of the rows that remain, so none of them is history. */
    public static void clearVisits(ContentResolver cr) {
        ContentValues values = new ContentValues();
        values.put("date", 0);
        values.put("visite", 0);
        cr.update(contentUri, values, "date>0", null);
    }

    /** Bookmarks the page with its title and favicon. */
    public static void saveBookmark(ContentResolver cr, String title, String url, Bitmap favicon) {
        flagPage(cr, "bookmark", url, title, favicon);
    }

    /** Saves an edited bookmark. */
    public static void updateBookmark(ContentResolver cr, long id, String title, String url) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("url", url);
        cr.update(contentUri, values, "_id=?", new String[]{Long.toString(id)});
    }

    /** Makes the page a privacy site. */
    public static void addPrivacySite(ContentResolver cr, String url, String title, Bitmap favicon) {
        flagPage(cr, "privacy_site", url, title, favicon);
    }

    /** Sets the flag column of the page's row, with its title and favicon when given. */
    private static void flagPage(ContentResolver cr, String flag, String url, String title, Bitmap favicon) {
        ContentValues values = new ContentValues();
        values.put(flag, 1);
        if (title != null) {
            values.put("title", title);
        }
        byte[] icon = toBytes(favicon);
        if (icon != null) {
            values.put("favicon", icon);
        }
        upsert(cr, url, values);
    }

    /** Takes the page out of the privacy sites. */
    public static void removePrivacySite(ContentResolver cr, String url) {
        ContentValues values = new ContentValues();
        values.put("privacy_site", 0);
        cr.update(contentUri, values, "url=?", new String[]{url});
        deleteUnused(cr, url);
    }
}
