/*
 * Builds and starts a Volley RequestQueue backed by a disk cache and a HurlStack network, and
 * chooses where that cache lives. Without a custom directory it prefers an app cache folder on
 * external storage and falls back to internal storage at half the size. With a custom directory it
 * defers to the overridable createCache.
 */
package org.uma.queue;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

import org.uma.util.StorageUtils;

public class BaseQueueHolder implements QueueProvider {
	protected final String cacheName;
	private final DiskBasedCache diskCache;
	private final RequestQueue requestQueue;
	/**
	 * 默认设置apk的最大缓存是30M
	 */
	protected int maxCacheSize;

	public BaseQueueHolder(final Context context, final String cacheName, final String customCacheDir) {
		this.cacheName = TextUtils.isEmpty(cacheName) ? "uma.default" : cacheName;
		// Set before createCache runs, because a subclass reads maxCacheSize and cacheName inside
		// this constructor; 30 MiB is 31,457,280 bytes.
		this.maxCacheSize = 1024 * 1024 * 30;
		final RequestQueue queue;
		if (TextUtils.isEmpty(customCacheDir)) {
			File cacheDir = null;
			// An exception from the removable check counts as not removable, so this branch is
			// also entered when storage is not mounted.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !isExternalStorageRemovable()) {
				final File dir = Environment.getExternalStorageDirectory();
				if (dir != null) {
					final File directory = new File(dir.getPath());
					if (directory.exists()) {
						final long usableSpace = directory.getUsableSpace();
						final File externalCacheDir = StorageUtils.getExternalCacheDir(context);
						// External storage is used only when its free space covers the full 30 MiB
						// budget and an external cache directory was found.
						if (usableSpace >= maxCacheSize && externalCacheDir != null) {
							cacheDir = new File(externalCacheDir.getPath() + File.separator + this.cacheName);
						}
					}
				}
			}
			if (cacheDir == null) {
				// Fall back to the internal cache with half the size.
				maxCacheSize /= 2;
				cacheDir = new File(context.getCacheDir().getPath() + File.separator + this.cacheName);
			}
			queue = new RequestQueue(new DiskBasedCache(cacheDir, maxCacheSize), new BasicNetwork(new HurlStack()));
		} else {
			// The base createCache returns null, so a subclass has to override it for this branch
			// to give a usable queue.
			queue = new RequestQueue(createCache(context, customCacheDir), new BasicNetwork(new HurlStack()));
		}
		// Starting the queue launches Volley's dispatcher threads before the holder is handed out.
		queue.start();
		this.requestQueue = queue;
		// The cast requires createCache to return a DiskBasedCache or null; a null cache makes
		// getRequestQueue return null.
		this.diskCache = (DiskBasedCache) this.requestQueue.getCache();
	}

	public static boolean isExternalStorageRemovable() {
		boolean removable = false;
		try {
			removable = Environment.isExternalStorageRemovable();
		} catch (Exception e) {
			// Do nothing.
		}
		return removable;
	}

	protected Cache createCache(final Context context, final String cacheDir) {
		return null;
	}

	@Override
	public final RequestQueue getRequestQueue() {
		return !(requestQueue != null && diskCache != null) ? null : requestQueue;
	}

	private static final RequestQueue.RequestFilter ALL_REQUESTS_FILTER = new RequestQueue.RequestFilter() {
		@Override
		public final boolean apply(final Request<?> request) {
			return true;
		}
	};
}
