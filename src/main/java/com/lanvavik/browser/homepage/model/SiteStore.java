/*
 * Reads and writes HotSiteItem rows through the content provider at CONTENT_URI. queryAll turns
 * each row into a HotSiteItem. save updates an existing row or inserts a new one: rows with a
 * non-empty key are matched by key, and keyless rows by `_id` plus an empty key. saveOrDelete
 * sends keyed items to save and deletes keyless ones. Every method catches its own exceptions, and
 * any cursor it opens is closed in a finally block.
 */
package com.lanvavik.browser.homepage.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

import org.obvabex.common.utils.IoUtils;

public final class SiteStore {
    public static final Uri CONTENT_URI =
            Uri.parse("content://com.apus.web.browser.pro.provider.Browser/t_h_r");
    /**
     * Column indexes are looked up by name in queryAll, so the order here does not matter.
     */
    private static final String[] PROJECTION = new String[] {
            "_id", "title", "key", "url",
            "imgUrl", "bgColor", "deepColor",
            "pos", "colorIndex", "isDel",
            "word", "us", "site_sort"
    };

    /**
     * Returns null rather than an empty list when the cursor is null or has no rows. If an
     * exception occurs mid-loop, the rows read so far are returned.
     */
    public static final ArrayList<HotSiteItem> queryAll(ContentResolver cr) {
        Cursor c = null;
        ArrayList<HotSiteItem> items = null;

        try {
            // Rows come back in ascending `_id` order, so the list follows insertion order.
            c = cr.query(CONTENT_URI, PROJECTION, null, null, "_id ASC");
            final int size = c != null ? c.getCount() : 0;

            if (size > 0) {
                items = new ArrayList<HotSiteItem>(size);
                final int idIndex = c.getColumnIndex("_id");
                final int titleIndex = c.getColumnIndex("title");
                final int keyIndex = c.getColumnIndex("key");
                final int urlIndex = c.getColumnIndex("url");
                final int logoIndex = c.getColumnIndex("imgUrl");
                final int bgColorIndex = c.getColumnIndex("bgColor");
                final int bgColorModeIndex = c.getColumnIndex("deepColor");
                final int selfPosIndex = c.getColumnIndex("pos");
                final int colorIndexIndex = c.getColumnIndex("colorIndex");
                final int isDeleteIndex = c.getColumnIndex("isDel");
                final int wordIndex = c.getColumnIndex("word");
                final int wordUsIndex = c.getColumnIndex("us");
                final int siteSortIndex = c.getColumnIndex("site_sort");

                HotSiteItem item;

                while (c.moveToNext()) {
                    item = new HotSiteItem();
                    item.id = c.getInt(idIndex);
                    item.key = c.getString(keyIndex);
                    item.title = c.getString(titleIndex);
                    item.url = c.getString(urlIndex);
                    item.iconUrl = c.getString(logoIndex);
                    item.color = c.getInt(bgColorIndex);
                    // Integer flags count as true only when they equal 1; any other stored value
                    // reads as false.
                    item.deepColor = c.getInt(bgColorModeIndex) == 1;
                    item.slot = c.getInt(selfPosIndex);
                    item.colorIndex = c.getInt(colorIndexIndex);
                    item.deleted = c.getInt(isDeleteIndex) == 1;
                    item.word = c.getString(wordIndex);
                    item.wordUs = c.getInt(wordUsIndex) == 1;

                    // older tables may not have the site_sort column
                    if (siteSortIndex >= 0) {
                        item.rank = c.getInt(siteSortIndex);
                    }

                    items.add(item);
                }
            }
        } catch (Exception e) {

        } finally {
            IoUtils.closeQuietly(c);
        }

        return items;
    }

    /**
     * `_id` is left out, so updates never change a row's id and inserts let the provider assign
     * one; booleans are stored as 1 or 0.
     */
    private static final ContentValues toContentValues(final HotSiteItem item) {
        final ContentValues cv = new ContentValues();
        cv.put("key", item.key);
        cv.put("title", item.title);
        cv.put("url", item.url);
        cv.put("imgUrl", item.iconUrl);
        cv.put("bgColor", item.color);
        cv.put("deepColor", item.deepColor ? 1 : 0);
        cv.put("pos", item.slot);
        cv.put("colorIndex", item.colorIndex);
        cv.put("isDel", item.deleted ? 1 : 0);
        cv.put("word", item.word);
        cv.put("us", item.wordUs ? 1 : 0);
        cv.put("site_sort", item.rank);

        return cv;
    }

    public static final void save(final ContentResolver cr, final HotSiteItem item) {
        Cursor c = null;

        try {
            // TextUtils.isEmpty is true for both null and an empty key, so both take the keyless
            // path.
            if (!TextUtils.isEmpty(item.key)) {
                // 判断key是否存在
                c = cr.query(CONTENT_URI, new String[] {
                        "key"
                }, "key = ?", new String[] {
                        item.key
                }, null);
                if (c != null && c.getCount() > 0) {
                    // 存在->update
                    ContentValues cv = toContentValues(item);
                    cr.update(CONTENT_URI, cv, "key = ?", new String[] {
                            item.key
                    });
                } else {
                    // 不存在->insert
                    ContentValues cv = toContentValues(item);
                    cr.insert(CONTENT_URI, cv);
                }
            } else {
                // A keyless row is matched only if it also has an empty key, so an id that belongs
                // to a keyed row is never overwritten here.
                c = cr.query(CONTENT_URI, new String[] {
                        "_id"
                }, "_id= " + item.id + " and key = '' ", null,
                        null);
                if (c != null && c.getCount() > 0) {
                    // 要update
                    ContentValues cv = toContentValues(item);
                    cr.update(CONTENT_URI, cv, "_id=" + item.id + " and key = '' ", null);
                } else {
                    // 要insert
                    ContentValues cv = toContentValues(item);
                    cr.insert(CONTENT_URI, cv);

                    IoUtils.closeQuietly(c);
                    // After inserting, the newest keyless row (highest `_id`) is read back to
                    // store the generated id on the item. Example: if keyless rows with ids 3 and
                    // 7 exist, item.id becomes 7.
                    c = cr.query(CONTENT_URI, new String[] {
                            "_id"
                    }, "key = '' ", null, "_id DESC");
                    if (c != null && c.getCount() > 0) {
                        if (c.moveToFirst()) {
                            item.id = c.getInt(c.getColumnIndex("_id"));
                        }
                    }
                }
            }

        } catch (Exception e) {

        } finally {
            IoUtils.closeQuietly(c);
        }
    }

    // 查询是否有默认项，若有则返回其ID，若没有，则返回-1
    public static int queryDefaultId(ContentResolver cr) {
        Cursor c = null;

        try {
            // A null projection fetches every column; only `_id` is read.
            c = cr.query(CONTENT_URI, null, "key = '' ", null, null);
            final int size = c != null ? c.getCount() : 0;

            // Exactly one keyless row is required; with zero or two or more, the method returns
            // -1.
            if (size == 1) {
                if (c.moveToFirst()) {
                    return c.getInt(c.getColumnIndex("_id"));
                } else {
                    return -1;
                }
            } else {
                return -1;
            }
        } catch (Exception e) {
            return -1;
        } finally {
            IoUtils.closeQuietly(c);
        }

    }

    public static final void delete(final ContentResolver cr, final HotSiteItem item) {
        try {
            // Matches on `_id` alone, whatever the row's key.
            cr.delete(CONTENT_URI, "_id=" + item.id, null);
        } catch (Exception e) {

        }
    }

    public static final void saveOrDelete(final ContentResolver cr, final HotSiteItem item) {
        try {
            // Keyed items are saved. A keyless item with a non-zero id has its keyless row
            // deleted. A keyless item with id 0 is left untouched.
            if (!TextUtils.isEmpty(item.key)) {
                save(cr, item);
            } else if (item.id != 0) {
                cr.delete(CONTENT_URI, "_id=" + item.id + " and key = '' ", null);
            }
        } catch (Exception e) {

        }
    }
}
