/*
 * Resolves cache directories on external storage and returns null when storage is unavailable or a
 * directory cannot be made.
 */
package org.uma.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

import org.obvabex.common.file.FileUtil;

public final class StorageUtils {
	public static String getCustomCacheDir(final Context context, final String cacheDir) {
		final String storagePath = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? Environment.getExternalStorageDirectory().getAbsolutePath() : null;
		if (!TextUtils.isEmpty(storagePath)) {
			// Builds a hidden folder path that ends with a separator, such as root/.name/, and
			// returns it only if ensureDir succeeds.
			final String customCacheDir = new StringBuilder(storagePath).append(File.separator).append(".").append(FileUtil.resolveFolderName(context, cacheDir)).append(File.separator).toString();
			if (FileUtil.ensureDir(customCacheDir)) {
				return customCacheDir;
			}
		}
		return null;
	}

	public static File getExternalCacheDir(final Context context) {
		File file = null;
		try {
			file = context.getExternalCacheDir();
		} catch (Exception e) {
		}
		if (file != null) {
			return file;
		}
		try {
			// When the platform call throws or returns null, the usual per-package cache path is
			// built but not created.
			final String cacheDirPath = "/Android/data/" + context.getPackageName() + "/cache/";
			return new File(Environment.getExternalStorageDirectory().getPath() + cacheDirPath);
		} catch (Exception e) {
		}
		return null;
	}
}
