/*
 * Serves the saved-page and ad-blocking tables of the download database through a ContentProvider.
 * It matches three URI paths to table names and runs each operation on the matched table through
 * the shared DownloadDbHelper. All public operations are synchronized and swallow exceptions,
 * returning null or 0. The write methods keep tableName outside the try, so the finally block ends
 * a transaction only when a table was matched.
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

public class DownloadProvider2 extends ContentProvider {
    private DownloadDbHelper dbHelper;

    /**
     * Codes 1 to 3 registered here must match the cases in getTableName.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI("com.apus.web.browser.pro.provider.download2", "saved_page", 1);
        uriMatcher.addURI("com.apus.web.browser.pro.provider.download2", "marked_ad_info",
                2
                );
        uriMatcher.addURI("com.apus.web.browser.pro.provider.download2", "website_ads_info",
                3
                );
    }

    private Context context;

    public DownloadProvider2() {
    }

    @Override
    public boolean onCreate() {
        context = getContext();
        dbHelper = DownloadDbHelper.getInstance(context);
        return true;
    }

    /**
     * Returns null for UriMatcher.NO_MATCH (-1) or any other unlisted code. Callers then skip the
     * database work and return null or 0.
     */
    private static String getTableName(int uriMatcherCode) {
        String tableName = null;
        switch (uriMatcherCode) {
            case 1:
                tableName = "saved_page";
                break;
            case 2:
                tableName = "marked_ad_info";
                break;
            case 3:
                tableName = "website_ads_info";
                break;
            default:
                break;
        }
        return tableName;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder
    ) {
        // Stays null when the URI is unmatched or the query throws, so callers must check for
        // null.
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String tableName = getTableName(uriMatcher.match(uri));
            if (tableName != null) {
                cursor = db.query(
                        tableName, projection, selection, selectionArgs, null, null, sortOrder
                );
                cursor.setNotificationUri(context.getContentResolver(), uri);
            }
        } catch (final Exception e) {
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        Uri uriRet = null;
        // Declared before the try so the finally block can see whether a table matched and a
        // transaction may have begun.
        String tableName = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            tableName = getTableName(uriMatcher.match(uri));
            if (tableName != null) {
                db.beginTransaction();
                long _id = db.insert(tableName, null, values);
                // db.insert returns -1 on failure rather than throwing, so only a real row id
                // commits, builds the returned URI and notifies observers.
                if (_id >= 0) {
                    db.setTransactionSuccessful();
                    uriRet = ContentUris.withAppendedId(uri, _id);
                    context.getContentResolver().notifyChange(uriRet, null);
                }
            }
        } catch (final Exception e) {
        } finally {
            if (tableName != null) {
                endTransactionQuietly();
            }
        }
        return uriRet;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int retValue = 0;
        String tableName = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            tableName = getTableName(uriMatcher.match(uri));
            if (tableName != null) {
                db.beginTransaction();
                retValue = db.delete(tableName, selection, selectionArgs);
                // Zero deleted rows leaves the transaction unmarked, so it rolls back with no
                // notification and 0 is returned.
                if (retValue > 0) {
                    db.setTransactionSuccessful();
                    context.getContentResolver().notifyChange(uri, null);
                }
            }
        } catch (final Exception ex) {
        } finally {
            if (tableName != null) {
                endTransactionQuietly();
            }
        }
        return retValue;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        int retValue = 0;
        String tableName = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            tableName = getTableName(uriMatcher.match(uri));
            if (tableName != null) {
                db.beginTransaction();
                retValue = db.update(tableName, values, selection, selectionArgs);
                // As with delete, an update touching no rows commits nothing and notifies no one.
                if (retValue > 0) {
                    db.setTransactionSuccessful();
                    context.getContentResolver().notifyChange(uri, null);
                }
            }
        } catch (final Exception ex) {
        } finally {
            if (tableName != null) {
                endTransactionQuietly();
            }
        }
        return retValue;
    }

    @Override
    public synchronized int bulkInsert(Uri uri, ContentValues[] values) {
        String tableName = null;
        int ret = 0;
        // Declared outside the try so finally can end the transaction on it directly. If
        // getWritableDatabase throws, tableName is still null and finally leaves db alone.
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            tableName = getTableName(uriMatcher.match(uri));
            if (tableName != null) {
                // One transaction covers every row and is committed after the loop even if some
                // inserts fail. ret counts inserts that returned a positive id, and an exception
                // mid-loop rolls back all rows while ret keeps its count.
                db.beginTransaction();
                long _id;
                for (ContentValues cv : values) {
                    _id = db.insert(tableName, null, cv);

                    if (_id > 0) {
                        Uri uriRet = ContentUris.withAppendedId(uri, _id);
                        context.getContentResolver().notifyChange(uriRet, null);
                        ret++;
                    }
                }
                db.setTransactionSuccessful();
            }
        } catch (final Exception ex) {
        } finally {
            if (tableName != null) {
                // This calls endTransaction directly instead of through endTransactionQuietly, so
                // an exception it throws is not caught here and reaches the caller.
                db.endTransaction();
            }
        }
        return ret;
    }

    /**
     * Ending the innermost transaction rolls it back unless setTransactionSuccessful was called.
     * Exceptions from endTransaction are dropped.
     */
    private synchronized void endTransactionQuietly() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.endTransaction();
        } catch (Exception e) {
        }
    }
}
