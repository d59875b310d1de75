/*
 * Supplies the custom-directory cache for BaseQueueHolder and places it in a hidden folder on
 * external storage when space allows. It runs inside the super constructor and uses the name and
 * size budget already set there.
 */
package org.uma.queue;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import com.android.volley.Cache;
import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

import org.obvabex.common.file.FileUtil;
import org.uma.util.StorageUtils;

@SuppressLint("LongLogTag")
public final class ExternalCacheQueueHolder extends BaseQueueHolder {
	public ExternalCacheQueueHolder(final Context context, final String cacheName, final String customCacheDir) {
		super(context, cacheName, customCacheDir);
	}

	@Override
	protected final Cache createCache(final Context context, final String cacheDir) {
		File root = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !isExternalStorageRemovable()) {
			final File dir = Environment.getExternalStorageDirectory();
			if (dir != null) {
				final File directory = new File(dir.getPath());
				if (directory.exists()) {
					final long usableSpace = directory.getUsableSpace();
					final String path = StorageUtils.getCustomCacheDir(context, cacheDir);
					// Needs free space of at least the full budget and a directory that
					// StorageUtils was able to create.
					if (usableSpace >= maxCacheSize && path != null) {
						root = new File(path);
					}
				}
			}
		}
		// On fallback the custom directory is ignored; an internal cache folder named after
		// cacheName is created and the budget is halved.
		if (root == null) {
			root = new File(context.getCacheDir().getPath() + File.separator + cacheName);
			FileUtil.makeDirs(root);
			maxCacheSize /= 2;
		}
		return new DiskBasedCache(root, maxCacheSize);
	}
}
