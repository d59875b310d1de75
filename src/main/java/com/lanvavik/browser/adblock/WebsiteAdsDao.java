/*
 * Keeps a per-site ads count in a content provider table keyed by an int host hash. saveAdsInfo
 * works as an upsert: queryAdsCount reports -1 when no row exists, which leads to an insert;
 * otherwise the new count is added to the stored one through updateAdsCount.
 */
package com.lanvavik.browser.adblock;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * <pre>
 * 用于本地被屏蔽的广告信息的数据库查询，处理结果的返回
 * 本地数据库的查询不需要网络连接
 * </pre>
 */
public class WebsiteAdsDao {
	private static final String TAG = WebsiteAdsDao.class.getName();
	/**
	 * Queries fetch only the ads_count column.
	 */
	private static final String[] PROJECTION = new String[]{"ads_count"};

	/**
	 * 查询使用
	 */
	public static final Uri CONTENT_URI;

	/**
	 * 静态初始化获得ContentProvider Uri
	 */
	static {
		CONTENT_URI = Uri.parse("content://com.apus.web.browser.pro.provider.download2/website_ads_info");
	}

	/**
	 * 清空表中的数据
	 */
	public static boolean clearAll(ContentResolver contentResolver) {
		try {
			if (contentResolver != null) {
				int delete = contentResolver.delete(CONTENT_URI, null, null);
				// True unless the delete reports -1; a null resolver or an exception gives false.
				return delete != -1;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 新增或修改屏蔽广告的次数
	 */
	public static boolean saveAdsInfo(ContentResolver contentResolver, WebsiteAdsInfo websiteAdsInfo) {
		if (contentResolver != null) {
			int adsCount = queryAdsCount(contentResolver, websiteAdsInfo.urlHostHash);
			// -1 from queryAdsCount means no row exists yet for this hash.
			if (adsCount == -1) {
				try {
					//新增
					ContentValues cv = new ContentValues();
					cv.put("ads_count", websiteAdsInfo.adsCount);
					cv.put("website_url_host", websiteAdsInfo.websiteUrlHost);
					cv.put("url_host_hash", websiteAdsInfo.urlHostHash);
					contentResolver.insert(CONTENT_URI, cv);
				} catch (Exception e) {
					return false;
				}
				return true;
			} else {
				// Counts accumulate: stored 4 plus incoming 3 becomes 7.
				adsCount = adsCount + websiteAdsInfo.adsCount;
				int i = updateAdsCount(contentResolver, adsCount, websiteAdsInfo.urlHostHash);
				// Zero rows updated still counts as success, since only -1 signals failure.
				if (i != -1) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 更新ads_count字段
	 *
	 * @param contentResolver ContentResolver
	 * @param adBlocks        存储屏蔽广告的个数
	 * @return 更新整个的个数，如果为-1说明数据库更新失败
	 */
	private static int updateAdsCount(ContentResolver contentResolver, int adBlocks, int urlHash) {
		try {
			ContentValues values = new ContentValues();
			values.put("ads_count", adBlocks);
			// Returns the number of rows updated; an exception gives -1 instead.
			return contentResolver.update(CONTENT_URI, values, "url_host_hash=" + urlHash, null);
		} catch (Exception ignored) {
		}
		return -1;
	}

	/**
	 * 根据传进来的urlHash，获得对应的广告个数
	 *
	 * @param contentResolver ContentResolver
	 * @param urlHash         页面域名所对应着的hash值
	 * @return 该hash值对应着多少广告
	 */
	private static int queryAdsCount(ContentResolver contentResolver, int urlHash) {
		Cursor cursor = null;
		try {
			String where = "url_host_hash = " + urlHash;
			cursor = contentResolver.query(CONTENT_URI, PROJECTION, where, null, null);
			// Only the first matching row is read.
			if (cursor != null && cursor.moveToNext()) {
				int index = cursor.getColumnIndex("ads_count");
				return cursor.getInt(index);
			}
			return -1;
		} catch (Exception ignored) {
		} finally {
			// The cursor is closed on every path, including the early returns.
			if (null != cursor && cursor.isClosed() == false) {
				cursor.close();
			}
		}
		return 0;
	}
}
