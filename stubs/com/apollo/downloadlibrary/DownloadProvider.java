// Stands in for the download table provider of the maker's download library com.apollo.downloadlibrary
// (not served): one SQLite table of downloads behind DownloadManager.baseUri. Changes to a row's status
// or control flag wake DownloadManager's scheduler.
package com.apollo.downloadlibrary;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.Arrays;

public class DownloadProvider extends ContentProvider {
    private SQLiteOpenHelper helper;

    static Uri contentUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".apollo.downloads/downloads");
    }

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "apollo_downloads.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE downloads(_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT,"
                        + " title TEXT, description TEXT, status INTEGER DEFAULT 1, reason INTEGER DEFAULT 0,"
                        + " bytes_so_far INTEGER DEFAULT 0, total_size INTEGER DEFAULT -1, media_type TEXT,"
                        + " last_modified_timestamp INTEGER, local_uri TEXT, local_filename TEXT,"
                        + " allowed_network_types INTEGER DEFAULT -1, mediaprovider_uri TEXT,"
                        + " control INTEGER DEFAULT 0, visible INTEGER DEFAULT 1, notification INTEGER DEFAULT 1,"
                        + " headers TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** Adds "_id=?" for a row uri (downloads/#) to the selection; args adds the id to its arguments. */
    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        String byId = "_id=?";
        return selection == null ? byId : "(" + selection + ") AND " + byId;
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        if (uri.getPathSegments().size() < 2) {
            return selectionArgs;
        }
        String[] all = selectionArgs == null ? new String[1]
                : Arrays.copyOf(selectionArgs, selectionArgs.length + 1);
        all[all.length - 1] = String.valueOf(ContentUris.parseId(uri));
        return all;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Cursor c = helper.getReadableDatabase().query("downloads", projection, where(uri, selection),
                args(uri, selectionArgs), null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), contentUri(getContext()));
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert("downloads", null, values);
        changed(values);
        return id < 0 ? null : ContentUris.withAppendedId(contentUri(getContext()), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update("downloads", values, where(uri, selection),
                args(uri, selectionArgs));
        if (count > 0) {
            changed(values);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete("downloads", where(uri, selection), args(uri, selectionArgs));
        if (count > 0) {
            changed(null);
        }
        return count;
    }

    private void changed(ContentValues values) {
        getContext().getContentResolver().notifyChange(contentUri(getContext()), null);
        if (values != null && (values.containsKey("status") || values.containsKey("control"))) {
            DownloadManager.getInstance(getContext()).schedule();
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
