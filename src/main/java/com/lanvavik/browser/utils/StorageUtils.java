/*
 * Checks storage before downloads and shows a one-button error dialog when a check fails.
 * checkSpace first rejects paths under primary external storage when that volume isn't mounted. It
 * then asks getAvailableSpace for free bytes and compares them with the requested size; each
 * failure shows showStorageError and returns false. ensureExternalDir checks that the volume
 * holding the download directory is mounted and creates the directory. containsPackage tests list
 * membership by package name alone.
 */
package com.lanvavik.browser.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.dialog.ConfirmDialog;
import com.lanvavik.browser.download_v2.StoragePathUtils;
import com.lanvavik.browser.prefs.AppSettings;

import java.io.File;
import java.util.List;

/**
 * Helper functions for storage.
 */
public final class StorageUtils {

    public static boolean checkSpace(final Context context, String dir, long size) {
        if (dir != null) {
            // Only paths under primary external storage get the mount-state check. A null dir
            // skips it, after which new File(null) throws inside getAvailableSpace, which returns
            // -1, and the "unavailable" error is shown.
            if (dir.startsWith(Environment.getExternalStorageDirectory().getPath())) {
                final String state = Environment.getExternalStorageState();
                if (!state.equals(Environment.MEDIA_MOUNTED)) {
                    // The shared state (storage exported over USB) maps to the "unavailable"
                    // message; every other unmounted state maps to "no sdcard".
                    int id = (state.equals(Environment.MEDIA_SHARED))
                            ? R.string.sdcard_error_unavailable : R.string.sdcard_error_no_sdcard;
                    showStorageError(context, id);
                    return false;
                }
            }
        }

        boolean isSpaceEnough = false;
        final long available = getAvailableSpace(dir);
        // -1 is the sentinel getAvailableSpace returns on any failure.
        if (available == -1) {
            // Show a error alert
            showStorageError(context, R.string.sdcard_error_unavailable);
        } else if (size >= available) {
            // Show a error alert
            showStorageError(context, R.string.sdcard_error_no_enough_space);
        } else {
            isSpaceEnough = true;
        }
        return isSpaceEnough;
    }

    /**
     * The dialog follows the app's night-mode setting, hides its cancel button, and dismisses
     * itself from OK. Showing and dismissing go through the UiUtils helpers, which skip a
     * finishing activity.
     */
    private static void showStorageError(final Context context, int id) {
        final ConfirmDialog dialog =
                new ConfirmDialog(context, AppSettings.getInstance(context).nightMode);
        dialog.setTitle(R.string.sdcard_error_title);
        dialog.setMessage(id);
        dialog.prepare();
        dialog.setCancelButtonVisibility(View.GONE);
        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                UiUtils.dismissDialogSafely(dialog);
            }
        });
        UiUtils.showDialogSafely(dialog);
    }

    @SuppressLint("NewApi")
    private static long getAvailableSpace(String path) {
        long availableSpace = -1L;
        try {
            final File file = new File(path);
            // Directories are created first because StatFs throws on a nonexistent path. The
            // mkdirs result is ignored; if creation fails, StatFs throws and -1 is returned.
            if (!file.exists()) {
                file.mkdirs();
            }
            final StatFs stat = new StatFs(file.getPath());
            // The byte getters exist only from API 18. Older releases multiply available blocks by
            // block size, e.g. 1000 × 4096 = 4,096,000 bytes.
            if (Build.VERSION.SDK_INT < 18) {
                final long availableCount = stat.getAvailableBlocks();
                final long blocksize = stat.getBlockSize();
                availableSpace = availableCount * blocksize;
            } else {
                availableSpace = stat.getAvailableBytes();
            }
        } catch (Exception e) {
            // Do nothing
        } catch (Throwable t) {
            // Do nothing
        }
        return availableSpace;
    }

    public static boolean ensureExternalDir(Context context) {
        boolean result = false;
        final String path = FileUtils.getDownloadDirName(context);
        final String sdPath = Environment.getExternalStorageDirectory().getPath();
        final String exPath = StoragePathUtils.getExternalStorageRoot(context);
        // The download directory is skipped only when its volume is known to be unmounted. A path
        // under primary storage needs that storage mounted. A path under the other external root
        // needs isStorageMounted to be true. A path under neither root proceeds.
        if (path != null && (!((sdPath != null && path.startsWith(sdPath)) ? !Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED) : ((exPath == null || !path.startsWith(exPath) || StoragePathUtils
                .isStorageMounted(context))) ? false : true))) {
            final File dir = Environment.getExternalStoragePublicDirectory(path);
            if (dir != null) {
                // The result is true if the directory exists or mkdirs succeeds. A non-directory
                // file with that name yields false.
                if (dir.exists() && dir.isDirectory()) {
                    result = true;
                } else if (!dir.exists()) {
                    result = dir.mkdirs();
                }
            }
        }
        return result;
    }

    /**
     * Matches on package name only, so two different activities from the same app count as a
     * match. A null list or null info gives false.
     */
    public static boolean containsPackage(final List<ResolveInfo> lists, final ResolveInfo info) {
        if (lists == null || info == null) {
            return false;
        }
        final int size = lists.size();
        for (int i = 0; i < size; i++) {
            final ResolveInfo currInfo = lists.get(i);
            if (TextUtils.equals(currInfo.activityInfo.packageName, info.activityInfo.packageName)) {
                return true;
            }
        }
        return false;
    }
}
