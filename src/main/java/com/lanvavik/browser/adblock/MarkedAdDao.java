/*
 * Reads and writes marked-ad rows through a content provider, keyed by the String.hashCode of the
 * page host. Each row keeps the host, a comma-separated list of the user's rules and a running
 * block count. addMarkedRule creates a row or appends a rule not yet present, increaseBlockCount
 * adds to the count of an existing row, and queryRulesForHost hands the rules to a callback as a
 * bracketed list.
 */
package com.lanvavik.browser.adblock;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.lanvavik.browser.download.DownloadDataManager;

import org.obvabex.common.utils.IoUtils;

/**
 * 用于本地被屏蔽的广告信息的数据库查询，处理结果的返回
 */
public final class MarkedAdDao {

    public static final Uri CONTENT_URI;

    static {
        Uri url = Uri.parse("content://com.apus.web.browser.pro.provider.download2/marked_ad_info");
        CONTENT_URI = url;
    }

    /**
     * 新增被屏蔽的广告数据
     */
    public static void addMarkedRule(ContentResolver contentResolver, BlockRecord blockRecord) {
        // The int hash is widened to long and used both as the stored key and in every selection
        // string.
        long hashCode = blockRecord.host.hashCode();
        String ruleItem = queryRuleItem(contentResolver, hashCode, blockRecord.ruleItem);
        // Null means no row for this host, a null rule or a query error, and in each case a new
        // row starts with a zero count.
        if (ruleItem == null) {
            try {
                //新增
                ContentValues cv = new ContentValues();
                cv.put("page_url_host", blockRecord.host);
                cv.put("page_url_host_hash", hashCode);
                cv.put("rule_item", blockRecord.ruleItem);
                cv.put("block_ad_count", 0);
                contentResolver.insert(CONTENT_URI, cv);
            } catch (Exception e) {
            }
        } else {
            // The sentinel "exist" means the rule is already listed, so nothing is written.
            if (!TextUtils.equals(ruleItem, "exist")) {
                ContentValues values = new ContentValues();
                // Appends with a comma: stored "a" plus rule "b" becomes "a,b". The check above
                // matches whole comma-separated entries, so only an equal rule counts as present.
                values.put("rule_item", ruleItem + "," + blockRecord.ruleItem);
                String where = "page_url_host_hash = " + hashCode;
                contentResolver.update(CONTENT_URI, values, where, null);
            }
        }
    }

    /**
     * 增加屏蔽广告的次数
     */
    public static void increaseBlockCount(ContentResolver contentResolver, BlockRecord blockRecord) {
        long hashCode = blockRecord.host.hashCode();
        Cursor cursor = null;
        try {
            cursor = queryByHostHash(contentResolver, hashCode);
            // Hosts with no row are not counted; a row must first exist from addMarkedRule.
            if (cursor == null || cursor.getCount() <= 0) {
                return;
            }
            cursor.moveToFirst();
            int blockCount = cursor.getInt(cursor.getColumnIndex("block_ad_count"));
            // The first row's stored count plus the new one is written back, e.g. stored 3 plus 2
            // gives 5.
            blockCount += blockRecord.blockAdCount;

            //更新
            ContentValues cv = new ContentValues();
            cv.put("block_ad_count", blockCount);
            String where = "page_url_host_hash = " + hashCode;
            contentResolver.update(CONTENT_URI, cv, where, null);
        } catch (Exception e) {
        } finally {
            IoUtils.closeQuietly(cursor);
        }
    }

    /**
     * 查询所有屏蔽的广告，按page_url_host升序排列
     */
    public static Cursor queryAll(ContentResolver contentResolver) {
        return contentResolver.query(CONTENT_URI, null, null, null, "page_url_host ASC");
    }

    /**
     * 查询规则字段，已包含该规则时返回"exist"
     */
    private static String queryRuleItem(ContentResolver contentResolver, long hashCode, String rule) {
        String value = null;
        Cursor cursor = null;
        try {
            cursor = queryByHostHash(contentResolver, hashCode);
            if (cursor == null || cursor.getCount() <= 0 || rule == null) {
                return null;
            } else {
                cursor.moveToFirst();
                int ruleItemIndex = cursor.getColumnIndex("rule_item");
                value = cursor.getString(ruleItemIndex);
                // Both sides are wrapped in commas so only whole entries match: stored "a,bc"
                // holds rule "bc" but not "b", since ",a,bc," lacks ",b,".
                if (value != null && ("," + value + ",").contains("," + rule + ",")) {
                    return "exist";
                } else {
                    return value;
                }
            }
        } catch (Exception e) {
            return null;
        } finally {
            IoUtils.closeQuietly(cursor);
        }
    }

    /**
     * 根据host hash值查询
     */
    private static Cursor queryByHostHash(ContentResolver contentResolver, long hashCode) {
        String where = "page_url_host_hash = " + hashCode;
        return contentResolver.query(CONTENT_URI, null, where, null, null);
    }

    /**
     * 根据host hash值删除
     */
    public static void deleteByHostHash(ContentResolver contentResolver, long hashCode) {
        try {
            // Errors are swallowed, so callers get no sign whether a row was removed.
            String selection = "page_url_host_hash=" + hashCode;
            contentResolver.delete(CONTENT_URI, selection, null);
        } catch (Exception e) {
        }
    }

    /**
     * 通过页面域名字段，获取去广告规则
     */
    public static void queryRulesForHost(ContentResolver contentResolver, String host, DownloadDataManager.ResultCallback callback) {
        String rule = null;
        Cursor cursor = null;
        try {
            long hashCode = host.hashCode();
            String where = "page_url_host_hash = " + hashCode;
            cursor = contentResolver.query(CONTENT_URI, null, where, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                int columnIndex = cursor.getColumnIndex("rule_item");
                rule = "[";
                cursor.moveToFirst();
                // Only the first matching row is used; stored "a,b" becomes "[a,b]".
                rule = "[" + cursor.getString(columnIndex);
                rule += "]";
            }
        } catch (Exception e) {
        } finally {
            IoUtils.closeQuietly(cursor);
            // The callback runs in finally, so it is called with null when no row matches or the
            // query fails.
            if (callback != null) {
                callback.onResult(rule);
            }
        }
    }

    public static void resetBlockCount(ContentResolver contentResolver) {
        ContentValues cv = new ContentValues();
        cv.put("block_ad_count", 0);
        // A null selection zeroes the count on every row while keeping hosts and rules.
        contentResolver.update(CONTENT_URI, cv, null, null);
    }
}
