/*
 * Exposes the browser database tables through a ContentProvider. A URI path is matched to a code,
 * the code is turned into a table name, and query, insert, delete, update and bulkInsert then run
 * directly on that table through the shared BrowserDbHelper. Every public operation is
 * synchronized on the provider and catches all exceptions, returning null or 0 instead of
 * throwing. Insert, delete and update commit only when a row is affected, then notify observers of
 * the URI. Every write calls endTransactionQuietly from its finally block.
 */
package com.lanvavik.browser.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * 浏览器的存储功能
 */
public class BrowserProvider extends ContentProvider {
    /**
     * Maps paths under the provider authority to codes 1 to 7. getTableName turns each code back
     * into a name, so the two lists must stay in step.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private BrowserDbHelper dbHelper;
    /**
     * Kept from onCreate so the operations can reach the ContentResolver for notifications.
     */
    private Context context;

    static {
        uriMatcher.addURI("com.apus.web.browser.pro.provider.Browser", "bookmarks", 1);
        uriMatcher.addURI("com.apus.web.browser.pro.provider.Browser", "search_record", 2);
        uriMatcher.addURI("com.apus.web.browser.pro.provider.Browser", "thumbnails", 3);
        uriMatcher.addURI("com.apus.web.browser.pro.provider.Browser", "touchicon_info", 4);
        uriMatcher.addURI("com.apus.web.browser.pro.provider.Browser", "bookmark_and_touchicon_info", 5);
        uriMatcher.addURI("com.apus.web.browser.pro.provider.Browser", "t_h_r", 6);
        uriMatcher.addURI("com.apus.web.browser.pro.provider.Browser", "most_visited", 7);
    }

    public BrowserProvider() {
    }

    @Override
    public boolean onCreate() {
        this.context = getContext();
        // Only the helper is obtained here. The database file itself is opened on the first
        // getReadableDatabase or getWritableDatabase call.
        this.dbHelper = BrowserDbHelper.getInstance(context);
        return true;
    }

    /**
     * Returns null for UriMatcher.NO_MATCH (-1) or any unlisted code, and every caller then skips
     * the database work.
     */
    private static String getTableName(final int uriMatcherCode) {
        String tableName = null;
        switch (uriMatcherCode) {
            case 1:
                tableName = "bookmarks";
                break;
            case 2:
                tableName = "search_record";
                break;
            case 3:
                tableName = "thumbnails";
                break;
            case 4:
                tableName = "touchicon_info";
                break;
            case 5:
                tableName = "bookmark_and_touchicon_info";
                break;
            case 6:
                tableName = "t_h_r";
                break;
            case 7:
                tableName = "most_visited";
                break;
            default:
                break;
        }
        return tableName;
    }

    @Override
    public synchronized Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs,
            final String sortOrder) {
        // Stays null when the URI does not match or the query throws, so callers must check for
        // null.
        Cursor cr = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String tableName = getTableName(uriMatcher.match(uri));
            if (tableName != null) {
                cr = db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
                // Registering the request URI lets observers of this cursor hear the notifyChange
                // calls made by the write methods.
                cr.setNotificationUri(context.getContentResolver(), uri);
            }
        } catch (Exception ex) {
        }
        return cr;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public synchronized Uri insert(final Uri uri, final ContentValues values) {
        Uri uriRet = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String tableName = getTableName(uriMatcher.match(uri));
            if (tableName != null) {
                db.beginTransaction();
                // db.insert reports failure by returning -1 rather than throwing, so the commit
                // and notification happen only for a real row id. For example, id 42 on a
                // bookmarks URI yields that URI with /42 appended.
                long _id = db.insert(tableName, null, values);
                if (_id >= 0) {
                    db.setTransactionSuccessful();
                    uriRet = ContentUris.withAppendedId(uri, _id);
                    context.getContentResolver().notifyChange(uriRet, null);
                }
            }
        } catch (final Exception e) {
        } finally {
            // Reached on every exit, including unmatched URIs where no transaction was begun.
            // endTransactionQuietly absorbs whatever endTransaction throws.
            endTransactionQuietly();
        }
        return uriRet;
    }

    @Override
    public synchronized int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        int retValue = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String tableName = getTableName(uriMatcher.match(uri));
            if (tableName != null) {
                db.beginTransaction();
                retValue = db.delete(tableName, selection, selectionArgs);
                // A delete that matches no rows leaves the transaction unmarked, so nothing is
                // committed, no observer is notified and 0 is returned.
                if (retValue > 0) {
                    db.setTransactionSuccessful();
                    context.getContentResolver().notifyChange(uri, null);
                }
            }
        } catch (final Exception e) {
        } finally {
            endTransactionQuietly();
        }
        return retValue;
    }

    @Override
    public synchronized int update(final Uri uri, final ContentValues values, final String selection,
            final String[] selectionArgs) {
        int retValue = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String tableName = getTableName(uriMatcher.match(uri));
            if (tableName != null) {
                db.beginTransaction();
                retValue = db.update(tableName, values, selection, selectionArgs);
                // The same rule as delete applies: zero updated rows means no commit and no
                // notification.
                if (retValue > 0) {
                    db.setTransactionSuccessful();
                    context.getContentResolver().notifyChange(uri, null);
                }
            }
        } catch (final Exception e) {
        } finally {
            endTransactionQuietly();
        }
        return retValue;
    }

    @Override
    public synchronized int bulkInsert(final Uri uri, final ContentValues[] values) {
        int ret = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String tableName = getTableName(uriMatcher.match(uri));
            if (tableName != null) {
                // All rows share one transaction, which is committed after the loop even when some
                // inserts return -1. ret counts only rows that got an id, so 3 values with one
                // failure return 2. An exception part-way skips the commit and rolls back every
                // row already inserted, but ret keeps the count it had reached.
                db.beginTransaction();
                for (ContentValues cv : values) {
                    long _id = db.insert(tableName, null, cv);
                    if (_id >= 0) {
                        Uri uriRet = ContentUris.withAppendedId(uri, _id);
                        context.getContentResolver().notifyChange(uriRet, null);
                        ret++;
                    }
                }
                db.setTransactionSuccessful();
            }
        } catch (final Exception e) {
        } finally {
            endTransactionQuietly();
        }
        return ret;
    }

    /**
     * Fetches the writable database again instead of taking it as a parameter. Ending the
     * innermost open transaction rolls it back unless setTransactionSuccessful was called.
     */
    private synchronized void endTransactionQuietly() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.endTransaction();
        } catch (Exception e) {

        }
    }
}
