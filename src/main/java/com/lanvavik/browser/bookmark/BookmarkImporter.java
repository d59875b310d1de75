/*
 * Copies bookmarks from a system or browser content provider into the app's own bookmark table
 * through a ContentResolver. Each import method tries a fixed list of content URIs in order until
 * one returns a cursor. It reads the title, url, created and favicon columns, whose names are
 * looked up by reflection. Rows whose url already exists are updated, and the rest are
 * bulk-inserted. The count and a source code (1 for browser, 2 for the importFromChrome path) are
 * then passed to the listener on the calling thread. Every exception is swallowed, so callers
 * learn of failure only through a zero count.
 */
package com.lanvavik.browser.bookmark;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

import org.obvabex.common.utils.PackageUtil;

public final class BookmarkImporter {
    /**
     * importFromChrome tries these three URIs in field order. It queries the next one only when
     * the previous query threw or returned null.
     */
    private final static Uri chromeBookmarksUri = Uri.parse("content://com.android.chrome.browser/bookmarks");
    private final static Uri chromeAppBookmarksUri = Uri.parse("content://com.android.chrome/bookmarks");
    private final static Uri chromeProviderUri = Uri.parse("content://com.android.chrome.ChromeBrowserProvider/bookmarks");
    private final static Uri browserBookmarksUri = Uri.parse("content://com.android.browser/bookmarks");

    // Class android.provider.Browser
    private static Uri getSystemBookmarksUri() {
        Uri uri = null;
        try {
            // Reading the public static field by reflection avoids a compile-time reference to
            // android.provider.Browser. Any failure leaves null, and then the caller's first query
            // yields no cursor and its fallback runs.
            uri = (Uri) Class.forName("android.provider.Browser").getField("BOOKMARKS_URI").get(null);
        } catch (Exception e) {
        }

        return uri;
    }

    // Class android.provider.Browser.BookmarkColumns
    private static String getBookmarkColumn(String column) {
        String colValue = null;
        try {
            // The '$' form is the binary name Class.forName needs for a nested class. A failure
            // returns null, and string concatenation then turns the selection into "null = 1 ".
            colValue = (String)Class.forName("android.provider.Browser$BookmarkColumns").getField(column).get(null);
        } catch (Exception e) {
        }
        return colValue;
    }

    public static void importFromBrowser(ContentResolver resolver, BookmarkListFragment.ImportResultListener listener) {
        int importCount = 0;
        Cursor cursor = null;
        // 先从系统表查询,系统表查询不到的情况下再从标准浏览器查询
        try {
            // This asks only for rows whose BOOKMARK column equals 1. The fallback on
            // browserBookmarksUri has no selection, so it returns every row of that table.
            cursor = resolver.query(BookmarkImporter.getSystemBookmarksUri(),
                    null, getBookmarkColumn("BOOKMARK") + " = 1 ", null, null);
        } catch (Exception e) {
        } finally {
            // The fallback runs in finally so it is tried both when the first query threw and when
            // it returned null.
            if (cursor == null) {
                try {
                    cursor = resolver.query(BookmarkImporter.browserBookmarksUri, null, null, null, null);
                } catch (Exception e) {
                }
            }
        }
        try {
            if (cursor != null && cursor.getCount() > 0) {
                // The count covers every matching row, including rows without a URL and rows that
                // only updated an existing bookmark. It is set before the loop and cleared again
                // if a failure occurs partway.
                importCount = cursor.getCount();
                // 更新或插入书签（根据url查询）
                final int titleIndex = cursor.getColumnIndex(getBookmarkColumn("TITLE"));
                final int urlIndex = cursor.getColumnIndex(getBookmarkColumn("URL"));
                final int dateIndex = cursor.getColumnIndex(getBookmarkColumn("CREATED"));
                final int faviconIndex = cursor.getColumnIndex(getBookmarkColumn("FAVICON"));
                ContentValues values;
                String title;
                String url;
                long created;
                byte[] favicon;
                // Rows that match no existing url are gathered here and written in one bulkInsert
                // after the loop.
                ArrayList<ContentValues> addList = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    values = new ContentValues();
                    // An index of -1 means the cursor lacks that column. The key is then left out
                    // of the values instead of being written as null.
                    if (titleIndex != -1) {
                        title = cursor.getString(titleIndex);
                        values.put("title", title);
                    }
                    if (urlIndex != -1) {
                        url = cursor.getString(urlIndex);
                        values.put("url", url);
                    } else {
                        url = null;
                    }
                    if (dateIndex != -1) {
                        created = cursor.getLong(dateIndex);
                        values.put("created", created);
                    }
                    // Every imported row is stored as a bookmark with parent 1.
                    values.put("parent", 1);
                    values.put("bookmark", 1);
                    if (faviconIndex != -1) {
                        favicon = cursor.getBlob(faviconIndex);
                        values.put("favicon", favicon);
                    }
                    // Update comes first: an existing row with the same url takes the new values
                    // and is not inserted again. A row with no url is skipped entirely. Example:
                    // three source rows, one already present by url and one without url, give one
                    // update and a bulkInsert of one row, while importCount stays 3.
                    if (url != null && resolver.update(
                            BookmarkDao.contentUri, values, "url=?", new String[]{url}) <= 0) {
                        addList.add(values);
                    }
                }
                if (!addList.isEmpty()) {
                    ContentValues[] array = new ContentValues[addList.size()];
                    addList.toArray(array);
                    resolver.bulkInsert(BookmarkDao.contentUri, array);
                }
            }
        } catch (Exception e) {
            importCount = 0;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }

        if (listener != null) {
            // Source code 1 lets the fragment's handler pick the browser statistics key.
            listener.onImportResult(importCount, 1);
        }
    }

    /**
     * This uses the same copy logic as importFromBrowser. The difference is that each of the three
     * URIs is queried with the BOOKMARK = 1 selection, and the result is reported with source 2.
     */
    public static void importFromChrome(ContentResolver resolver, BookmarkListFragment.ImportResultListener listener) {
        int importCount = 0;

        Cursor cursor = null;
        try {
            cursor = resolver.query(BookmarkImporter.chromeBookmarksUri, null, getBookmarkColumn("BOOKMARK") + " = 1 ", null, null);
        } catch (Exception e) {
        } finally {
            if (cursor == null) {
                try {
                    cursor = resolver.query(BookmarkImporter.chromeAppBookmarksUri, null, getBookmarkColumn("BOOKMARK") + " = 1 ", null, null);
                } catch (Exception e) {
                }
            }
        }
        // This third attempt is reached only when both earlier queries threw or returned null.
        if (cursor == null) {
            try {
                cursor = resolver.query(BookmarkImporter.chromeProviderUri, null, getBookmarkColumn("BOOKMARK") + " = 1 ", null, null);
            } catch (Exception e) {
            }
        }
        try {
            if (cursor != null && cursor.getCount() > 0) {
                // As in importFromBrowser, the count is every row of the cursor and is fixed
                // before any write.
                importCount = cursor.getCount();
                // 更新或插入书签（根据url查询）
                final int titleIndex = cursor.getColumnIndex(getBookmarkColumn("TITLE"));
                final int urlIndex = cursor.getColumnIndex(getBookmarkColumn("URL"));
                final int dateIndex = cursor.getColumnIndex(getBookmarkColumn("CREATED"));
                final int faviconIndex = cursor.getColumnIndex(getBookmarkColumn("FAVICON"));
                ContentValues values;
                String title;
                String url;
                long created;
                byte[] favicon;
                ArrayList<ContentValues> addList = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    values = new ContentValues();
                    if (titleIndex != -1) {
                        title = cursor.getString(titleIndex);
                        values.put("title", title);
                    }
                    if (urlIndex != -1) {
                        url = cursor.getString(urlIndex);
                        values.put("url", url);
                    } else {
                        url = null;
                    }
                    if (dateIndex != -1) {
                        created = cursor.getLong(dateIndex);
                        values.put("created", created);
                    }
                    values.put("parent", 1);
                    values.put("bookmark", 1);
                    if (faviconIndex != -1) {
                        favicon = cursor.getBlob(faviconIndex);
                        values.put("favicon", favicon);
                    }
                    if (url != null && resolver.update(
                            BookmarkDao.contentUri, values, "url=?", new String[]{url}) <= 0) {
                        addList.add(values);
                    }
                }
                if (!addList.isEmpty()) {
                    ContentValues[] array = new ContentValues[addList.size()];
                    addList.toArray(array);
                    resolver.bulkInsert(BookmarkDao.contentUri, array);
                }
            }
        } catch (Exception e) {
            importCount = 0;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }

        if (listener != null) {
            listener.onImportResult(importCount, 2);
        }
    }

    /**
     * Returns true as soon as either the system URI or browserBookmarksUri yields a cursor, even
     * one with zero rows. Rows are never read, and the cursor is closed at once. The result is
     * false only when both queries throw or return null.
     */
    public static boolean hasBookmarks(final ContentResolver resolver) {
        boolean found = false;
        String[] selColumn = new String[]{getBookmarkColumn("TITLE"), getBookmarkColumn("URL")};
        Cursor cursor = null;
        try {
            cursor = resolver.query(getSystemBookmarksUri(), selColumn, null, null, null);
        } catch (Exception e) {
        } finally {
            if (cursor == null) {
                try {
                    cursor = resolver.query(browserBookmarksUri, selColumn, null, null, null);
                } catch (Exception e) {
                }
            }
        }

        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
            }
            found = true;
        }
        return found;
    }

    /**
     * This checks only by package name through PackageUtil.
     */
    public static boolean isChromeInstalled(Context context) {
        return PackageUtil.isInstalled(context, "com.android.chrome");
    }
}
