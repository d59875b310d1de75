/*
 * Opens the download database as one shared helper at schema version 3 and creates its three
 * tables. Upgrading from any older version only reruns onCreate, which adds missing tables but
 * leaves the columns of existing tables unchanged.
 */
package com.lanvavik.browser.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DownloadDbHelper extends SQLiteOpenHelper {
    /**
     * Set by the first getInstance call and reused afterwards. Later Context arguments are
     * ignored.
     */
    private static DownloadDbHelper instance = null;

    private DownloadDbHelper(Context context) {
        super(context, "download2.db", null, 3);
    }

    public static synchronized DownloadDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadDbHelper(context);
        }

        return instance;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // DOWNLOAD PAGE
        db.execSQL("CREATE TABLE IF NOT EXISTS saved_page("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "title TEXT,"
                + "path TEXT,"
                + "name TEXT,"
                + "icon BLOB,"
                + "url TEXT,"
                + "saved_time INTEGER,"
                + "size INTEGER"
                + ")");

        db.execSQL("CREATE TABLE IF NOT EXISTS marked_ad_info("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "page_url_host TEXT,"
                + "page_url_host_hash INTEGER,"
                + "rule_item TEXT,"
                + "block_ad_count INTEGER"
                + ")");

        db.execSQL("CREATE TABLE IF NOT EXISTS website_ads_info("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "website_url_host TEXT,"
                + "url_host_hash TEXT,"
                + "ads_count INTEGER"
                + ")");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Relies on IF NOT EXISTS in onCreate, so tables already present in an older file keep
        // their old layout.
        onCreate(db);
    }
}
