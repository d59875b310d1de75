/*
 * Keeps search and visit history in the search_record table of a content provider, keyed by
 * content plus type. save runs the private exists scan first, then updates the time of a matching
 * row or inserts a new one. searchByPrefix and queryRecent return cursors that the caller must
 * close, and trimRecords keeps the newest 100 rows. save, clearAll, deleteRecord and trimRecords
 * swallow every exception, while the two query methods let them propagate.
 */
package com.lanvavik.browser.searchrecord;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 搜索记录的数据库操作类.
 */
public class SearchRecordDao {

    public static final Uri uri =
            Uri.parse("content://com.apus.web.browser.pro.provider.Browser/search_record");

    /**
     * Column order for every query here except trimRecords, which asks only for _id and the time.
     */
    private static final String[] PROJECTION = {
            "_id", "content", "domain", "type", "last_require_time"
    };

    /**
     * A match needs exactly equal content and the same type. A row with null content throws,
     * which ends the scan with false.
     */
    private static boolean exists(final ContentResolver cr, final SearchRecord item) {
        boolean exists = false;
        Cursor query = null;
        try {
            // Assertions run only when enabled; otherwise a null resolver throws at the query and
            // is caught, giving false.
            assert cr != null;
            query = cr.query(uri, PROJECTION, null, null, "last_require_time DESC");
            if (query != null) {
                while (query.moveToNext()) {
                    String content = query.getString(
                            query.getColumnIndex("content"));
                    int type = query.getInt(query.getColumnIndex("type"));
                    if (content.equals(item.content) && type == item.type) {
                        exists = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            //ignored.
        } finally {
            // Close is guarded on its own so a close failure cannot escape once the result is
            // known.
            if (query != null) {
                try {
                    query.close();
                } catch (Exception e) {
                    // Ignore
                }
            }
        }
        return exists;
    }

    /**
     * 插入新的搜索记录.
     *
     * @param cr     ContentResolver
     * @param record 搜索记录
     */
    public static void save(final ContentResolver cr, final SearchRecord record) {
        // When assertions are off, a null resolver throws inside the try below, the exception is
        // caught and nothing is saved.
        assert cr != null;
        assert record != null && record.content != null;

        try {
            ContentValues value = new ContentValues();
            if (exists(cr, record)) {
                // record.type is an int joined into the clause, while content goes through a bound
                // argument. Only last_require_time changes, so an existing domain is kept.
                String where = "content = ? AND type=" + record.type;
                value.put("last_require_time", record.lastRequireTime);
                cr.update(uri, value, where, new String[]{record.content});
            } else {
                value.put("content", record.content);
                // A null domain is left out of the row rather than stored.
                if (record.domain != null) {
                    value.put("domain", record.domain);
                }
                value.put("last_require_time", record.lastRequireTime);
                value.put("type", record.type);
                cr.insert(uri, value);
            }
        } catch (Exception e) {
            //ignored.
        }
    }

    /**
     * 根据关键字搜索历史记录.
     *
     * @param cr     ContentResolver
     * @param prefix 关键字.
     * @return Cursor, null if the prefix is empty.
     */
    public static Cursor searchByPrefix(final ContentResolver cr, final String prefix) {
        Cursor c = null;
        // A null or empty prefix returns null without querying.
        if (TextUtils.isEmpty(prefix)) {
            return c;
        }

        String key = prefix + "%";
        String key1 = "http://" + key;
        String key2 = "http://www." + key;
        String key3 = "https://" + key;
        String key4 = "https://www." + key;
        String key5 = "https://m." + key;
        String key6 = "http://m." + key;
        String key7 = "www." + key;

        // Eight placeholders, filled in order by the eight keys below.
        String selectionClause =
                "(content LIKE ? OR content LIKE ? OR content LIKE ? OR content LIKE ? OR "
                        + "content LIKE ? OR content LIKE ? OR content LIKE ? OR content LIKE ? )";
        String[] selectionArgs = {key1, key2, key3, key4, key5, key6, key7, key};
        // The limit rides on the sort-order string, capping results at the 100 most recent
        // matches.
        String sortOrder = "last_require_time DESC LIMIT 100";
        c = cr.query(uri, PROJECTION, selectionClause, selectionArgs, sortOrder);
        return c;
    }

    /**
     * 查询所有最近搜索记录.
     *
     * @param cr ContentResolver
     * @return Cursor, null if error
     */
    public static Cursor queryRecent(final ContentResolver cr) {
        // An empty selection with no arguments selects every row. Nothing here catches errors, so
        // a failing query throws to the caller.
        String selection = "";
        String[] selectionArgs = {};
        String sortOrder = "last_require_time DESC LIMIT 100";
        return cr.query(uri, PROJECTION, selection, selectionArgs, sortOrder);
    }

    /**
     * 清除所有的搜索记录.
     *
     * @param cr ContentResolver
     */
    public static void clearAll(final ContentResolver cr) {
        assert cr != null;

        try {
            // A null selection deletes every row.
            cr.delete(uri, null, null);
        } catch (Exception e) {
            //ignored.
        }
    }

    /**
     * 删除对应Content的搜索记录.
     *
     * @param cr      ContentResolver
     * @param keyword 搜索内容
     */
    public static void deleteRecord(final ContentResolver cr, final String keyword) {
        try {
            String where = "content = ?";
            // Deletes every row with exactly this content, whatever its type.
            cr.delete(uri, where, new String[]{keyword});
        } catch (Exception e) {
            //ignored.
        }
    }

    /**
     * 保持搜索记录在预定范围内.
     *
     * @param cr ContentResolver
     */
    public static void trimRecords(final ContentResolver cr) {
        Cursor query = null;
        try {
            String selectColumns[] = {"_id", "last_require_time"};
            query = cr.query(uri, selectColumns, null, null,
                    "last_require_time DESC");
            // Position 100 is the 101st newest row. Example: with 150 rows, if that row's time is
            // T, every row with time at or below T is deleted, leaving at most 100. Rows above
            // position 100 that tie with T go too, so fewer may remain.
            if (query != null && query.getCount() > 100) {
                query.moveToPosition(100);
                long time = query.getLong(
                        query.getColumnIndex("last_require_time")
                );
                cr.delete(uri, "last_require_time <= " + time, null);
            }
        } catch (Exception e) {
            // Ignore
        } finally {
            if (query != null) {
                try {
                    query.close();
                } catch (Exception e) {
                    // Ignore
                }
            }
        }
    }
}
