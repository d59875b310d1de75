/*
 * Reads and writes per-site visit counts through the most_visited content provider. The domain
 * column holds either a bare host or, for hosts DomainRules does not list, a full URL. recordVisit
 * creates or increments rows, the two update methods attach a touch icon URL or a favicon PNG to a
 * host row, and both query methods return only rows with at least three visits. Every method
 * except queryByPrefix catches all exceptions, so a failure is swallowed and the caller sees
 * nothing, or a null list.
 */
package com.lanvavik.browser.bookmark;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import com.lanvavik.browser.utils.DomainRules;
import com.lanvavik.browser.utils.UrlUtils;

import org.obvabex.common.utils.IoUtils;

public final class MostVisitedDb {
    public final static Uri mostVisitedUri = Uri.parse("content://com.apus.web.browser.pro.provider.Browser/most_visited");

    /**
     * 查询最常访问的网站
     */
    public static ArrayList<MostVisitedItem> queryMostVisited(ContentResolver cr) {
        // Stays null when the provider returns no cursor or no rows, or throws before the list is
        // built; a throw partway through the loop returns the rows read so far.
        ArrayList<MostVisitedItem> items = null;

        Cursor cursor = null;
        try {
            // Only sites visited at least three times, most visited first, with ties broken by the
            // newest date.
            cursor = cr.query(mostVisitedUri, null, "visit>= 3", null, "visit DESC,date DESC");
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    int index_domain = cursor.getColumnIndex("domain");
                    int index_title = cursor.getColumnIndex("title");
                    int index_visit = cursor.getColumnIndex("visit");
                    int index_touchicon = cursor.getColumnIndex("touchicon_url");
                    int favicon_index = cursor.getColumnIndex("favicon");
                    items = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        MostVisitedItem mostVisitedItem = new MostVisitedItem();
                        mostVisitedItem.domain = cursor.getString(index_domain);
                        mostVisitedItem.title = cursor.getString(index_title);
                        mostVisitedItem.visit = cursor.getInt(index_visit);
                        mostVisitedItem.touchiconUrl = cursor.getString(index_touchicon);
                        // The stored blob, which updateFavicon writes as PNG bytes; null if no
                        // favicon was saved.
                        mostVisitedItem.favicon = cursor.getBlob(favicon_index);
                        items.add(mostVisitedItem);
                    }
                }
            }
        } catch (Exception e) {
            // ignore
        } finally {
            IoUtils.closeQuietly(cursor);
        }

        return items;
    }

    /**
     * Look up the most visited site (i.e. suggestion) that start with the given prefix
     *
     * @param cr     Content Resolver
     * @param prefix the prefix of url or title
     * @return query most visit cursor
     */
    public static Cursor queryByPrefix(ContentResolver cr, String prefix) {
        // Returns null for a null or empty prefix; otherwise the caller owns the cursor and must
        // close it. Provider errors are not caught here.
        Cursor cursor = null;

        if (!TextUtils.isEmpty(prefix)) {
            StringBuilder queryPrefix = new StringBuilder();
            queryPrefix.append(prefix).append("%");
            String pattern = queryPrefix.toString();
            // A prefix that already starts with a scheme is matched only against the domain
            // column, as typed.
            if (prefix.startsWith("http") || prefix.startsWith("file")) {
                String[] args = {pattern};
                cursor = cr.query(mostVisitedUri, null, "visit>= 3 AND domain LIKE ? ", args, "visit DESC");
            } else {
                String[] args = {"http://" + pattern, "http://www." + pattern, "https://" + pattern, "https://www." + pattern,
                        "https://m." + pattern, "http://m." + pattern, pattern, pattern};

                cursor = cr.query(mostVisitedUri, null,
                        "visit>= 3 AND (domain LIKE ? OR domain LIKE ? OR domain LIKE ? OR domain LIKE ? OR domain LIKE ? OR domain LIKE ? OR domain LIKE ? OR title LIKE ?) AND domain IS NOT NULL ",
                        args, "visit DESC");
            }
        }

        return cursor;
    }

    /**
     * 记录网站的访问次数
     *
     * @param cr    Android ContentResolver
     * @param url   URL
     * @param title Title
     */
    public static void recordVisit(ContentResolver cr, String url, String title) {
        // A null or empty host records nothing.
        String domain = UrlUtils.getHost(url);

        if (!TextUtils.isEmpty(domain)) {
            // Computed before any query; it decides later whether the page title may name a new
            // row.
            boolean rootUrl = UrlUtils.isRootPageOf(url, domain);

            Cursor cursor = null;
            Cursor urlCursor = null;
            try {
                ContentValues values = new ContentValues();
                boolean valueExists = false;

                // 查询域名是否已被记录
                cursor = cr.query(mostVisitedUri, null, "domain=?", new String[]{domain}, null);
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    int visitsIndex = cursor.getColumnIndex("visit");

                    values.put("visit", cursor.getInt(visitsIndex) + 1);
                    values.put("date", System.currentTimeMillis());
                    cr.update(mostVisitedUri, values, "domain=?", new String[]{domain});
                    valueExists = true;
                } else {
                    // With no host row, hosts listed by DomainRules get a new row keyed by host.
                    // Other hosts are tracked per full URL, so two pages of such a host count
                    // separately.
                    if (DomainRules.isListed("http://" + domain)) {
                        values.put("domain", domain);
                    } else {
                        // 查询完整 URL 是否已被记录
                        urlCursor = cr.query(mostVisitedUri, null, "domain=?", new String[]{url}, null);
                        if (urlCursor != null && urlCursor.getCount() > 0) {
                            urlCursor.moveToFirst();
                            int visitsIndex = urlCursor.getColumnIndex("visit");

                            values.put("visit", urlCursor.getInt(visitsIndex) + 1);
                            values.put("date", System.currentTimeMillis());
                            cr.update(mostVisitedUri, values, "domain=?", new String[]{url});
                            valueExists = true;
                        } else {
                            values.put("domain", url);
                        }
                    }
                }

                // Reached only for a new row; values already holds its domain key, either the host
                // or the URL.
                if (!valueExists) {
                    String desc = UrlUtils.getDomainDescription(domain);
                    // A root page supplies its own title; other pages fall back to the host
                    // description, then to the host itself.
                    if (rootUrl) {
                        values.put("title", title);
                    } else if (!TextUtils.isEmpty(desc)) {
                        values.put("title", desc);
                    } else {
                        values.put("title", domain);
                    }
                    // New rows start at 1, so a site appears in the queries only from its third
                    // recorded visit, when the count reaches 3.
                    values.put("visit", 1);
                    values.put("date", System.currentTimeMillis());
                    cr.insert(mostVisitedUri, values);
                }
            } catch (Exception e) {
                // ignore
            } finally {
                IoUtils.closeQuietly(cursor);
                IoUtils.closeQuietly(urlCursor);
            }
        }
    }

    /**
     * 更新网站的 TouchIcon URL 记录
     *
     * @param cr        Android ContentResolver
     * @param url       URL
     * @param touchIcon TouchIcon URL
     */
    public static void updateTouchIcon(ContentResolver cr, String url, String touchIcon) {
        String domain = UrlUtils.getHost(url);

        // Only a row whose domain equals the bare host is matched; URL-keyed rows from recordVisit
        // are not found here.
        if (domain != null) {
            Cursor cursor = null;

            try {
                ContentValues values = new ContentValues();
                cursor = cr.query(mostVisitedUri, null, "domain=?", new String[]{domain}, null);

                if (cursor != null && cursor.getCount() > 0) {
                    int touchIconIndex = cursor.getColumnIndex("touchicon_url");

                    String dbTouchIcon = null;
                    // If the column is missing, dbTouchIcon stays null and the new icon is
                    // written.
                    if (touchIconIndex >= 0) {
                        cursor.moveToFirst();
                        dbTouchIcon = cursor.getString(touchIconIndex);
                    }

                    // 数据库中，不存在 Touch Icon URL 的时候，才更新 Touch Icon URL
                    if (TextUtils.isEmpty(dbTouchIcon)) {
                        // Once a touch icon is stored, later calls for the same host keep the
                        // first one.
                        values.put("touchicon_url", touchIcon);
                        cr.update(mostVisitedUri, values, "domain=?", new String[]{domain});
                    }
                }
            } catch (Exception e) {
                // ignore
            } finally {
                IoUtils.closeQuietly(cursor);
            }
        }
    }

    /**
     * 更新网站的 Favicon 记录
     *
     * @param cr      Android ContentResolver
     * @param url     网页链接
     * @param favicon 网站的 Favicon
     */
    public static void updateFavicon(ContentResolver cr, String url, Bitmap favicon) {
        String domain = UrlUtils.getHost(url);

        if (domain != null) {
            try {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 100 has no effect; a null bitmap throws
                // here and the catch skips the update.
                favicon.compress(Bitmap.CompressFormat.PNG, 100, os);

                ContentValues values = new ContentValues();
                values.put("favicon", os.toByteArray());

                // Updates nothing, and inserts nothing, when the host has no row yet, so favicons
                // are kept only for hosts that recordVisit has already stored.
                cr.update(mostVisitedUri, values, "domain=?", new String[]{domain});
            } catch (Exception e) {
                // ignore
            }
        }
    }

    public static void deleteByDomain(ContentResolver cr, String domain) {
        try {
            // Matches the domain column exactly, so passing a host leaves any URL-keyed rows for
            // that host in place.
            cr.delete(mostVisitedUri, "domain=?", new String[]{domain});
        } catch (Exception e) {
            // ignore
        }
    }
}
