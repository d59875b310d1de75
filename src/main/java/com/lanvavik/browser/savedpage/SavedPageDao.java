/*
 * Reads saved-page rows through the content provider and maps a SavedPage to column values;
 * queries return all columns with the newest save first.
 */
package com.lanvavik.browser.savedpage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.lanvavik.browser.provider.SavedPageUri;

import org.obvabex.common.utils.IoUtils;

public final class SavedPageDao {

    /**
     * Scans every row in turn and compares names with TextUtils.equals, so two nulls match. Any
     * exception, including a failed query, yields false, and the cursor is still closed.
     */
    public static boolean exists(final ContentResolver cr, final String name) {
        boolean exists = false;
        Cursor query = null;
        try {
            query = query(cr);
            if (query != null && query.getCount() > 0) {
                int nameIndex = query.getColumnIndex("name");
                while (query.moveToNext()) {
                    String dbName = query.getString(nameIndex);
                    if (TextUtils.equals(name, dbName)) {
                        exists = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Ignore
        } finally {
            IoUtils.closeQuietly(query);
        }
        return exists;
    }

    /**
     * Writes seven columns; state and pending are not stored.
     */
    public static ContentValues toContentValues(final SavedPage page) {
        ContentValues values = new ContentValues();
        values.put("title", page.title);
        values.put("path", page.path);
        values.put("name", page.name);
        values.put("icon", page.icon);
        values.put("url", page.url);
        values.put("saved_time", page.savedTime);
        values.put("size", page.size);
        return values;
    }

    public static Cursor query(final ContentResolver cr) {
        return cr.query(SavedPageUri.savedPageUri, null, null, null, "saved_time DESC");
    }
}
