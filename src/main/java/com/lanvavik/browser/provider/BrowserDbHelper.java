/*
 * Opens the browser database as one shared helper at schema version 5, creates its five tables on
 * a fresh install and upgrades older files one step at a time. Callers get the helper through
 * getInstance. onCreate builds the current schema directly. onUpgrade runs every step whose
 * version is above the stored one, in order, so a file at version 2 receives the version 3, 4 and
 * 5 column additions in sequence.
 */
package com.lanvavik.browser.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class BrowserDbHelper extends SQLiteOpenHelper {
    /**
     * Created lazily by the first getInstance call and then reused for the life of the process.
     */
    private static BrowserDbHelper instance = null;

    private BrowserDbHelper(Context context) {
        // SQLiteOpenHelper compares this 5 against the version stored in the file to choose
        // between onCreate and onUpgrade, so a schema change needs both a higher number here and a
        // matching step in onUpgrade.
        super(context, "browser.db", null, 5);
    }

    /**
     * Synchronized so that threads racing on the first call cannot each build a helper. The
     * Context given on later calls is ignored because the first instance is kept.
     */
    public static synchronized BrowserDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new BrowserDbHelper(context);
        }
        return instance;
    }

    /**
     * Every statement uses IF NOT EXISTS, so onUpgrade can rerun this on an existing file without
     * failing on tables already present. The columns here must equal the end state of all upgrade
     * steps.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        // 书签
        db.execSQL("CREATE TABLE IF NOT EXISTS bookmarks("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "title TEXT," + "url TEXT," + "created LONG," + "date LONG,"
                + "parent INTEGER,"
                + "bookmark INTEGER," + "folder INTEGER NOT NULL DEFAULT 0,"
                + "visite INTEGER NOT NULL DEFAULT 0," + "favicon BLOB DEFAULT NULL,"
                + "touchicon_url TEXT,"
                + "privacy_site INTEGER NOT NULL DEFAULT 0"
                + ")");

        // 搜索记录
        db.execSQL("CREATE TABLE IF NOT EXISTS search_record("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "content TEXT," + "domain TEXT," + "type INTEGER,"
                + "last_require_time INTEGER"
                + ")");

        // 页面小图
        db.execSQL("CREATE TABLE IF NOT EXISTS thumbnails ("
                + "_id INTEGER PRIMARY KEY,"
                + "thumbnail_data BLOB NOT NULL"
                + ");"
        );

        // t_h_r表
        db.execSQL("CREATE TABLE IF NOT EXISTS t_h_r("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "key TEXT,"
                + "title TEXT," + "url TEXT," + "imgUrl TEXT,"
                + "bgColor INTEGER," + "deepColor INTEGER,"
                + "pos INTEGER," + "colorIndex INTEGER," + "isDel INTEGER,"
                + "word TEXT," + "us INTEGER,"
                + "vc INTEGER NOT NULL DEFAULT 0,"
                + "site_sort INTEGER NOT NULL DEFAULT -1"
                + ");");

        db.execSQL("CREATE TABLE IF NOT EXISTS most_visited("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "title TEXT,"
                + "domain TEXT,"
                + "date LONG,"
                + "visit INTEGER,"
                + "touchicon_url TEXT,"
                + "favicon BLOB DEFAULT NULL"
                + ")");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // For files older than version 2, onCreate adds only the missing tables. Jumping
        // oldVersion to 3 skips the vc step, but the version 4 and 5 steps still run afterwards.
        if (oldVersion < 2) {
            onCreate(db);
            // freshly created t_h_r already has the vc column
            oldVersion = 3;
        }
        if (oldVersion < 3) {
            // Each step has its own transaction. If the ALTER throws, for example because the
            // column already exists, the empty catch absorbs it, setTransactionSuccessful is
            // skipped and endTransaction rolls the step back, so the upgrade still goes on to the
            // next step.
            db.beginTransaction();
            try {
                db.execSQL("ALTER TABLE t_h_r ADD vc INTEGER  NOT NULL DEFAULT 0;");
                db.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                db.endTransaction();
            }
        }
        if (oldVersion < 4) {
            db.beginTransaction();
            try {
                db.execSQL(
                        "ALTER TABLE bookmarks ADD privacy_site INTEGER NOT NULL DEFAULT 0;");
                db.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                db.endTransaction();
            }
        }
        if (oldVersion < 5) {
            db.beginTransaction();
            try {
                db.execSQL("ALTER TABLE t_h_r ADD site_sort INTEGER NOT NULL DEFAULT -1;");
                db.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                db.endTransaction();
            }
        }
    }
}
