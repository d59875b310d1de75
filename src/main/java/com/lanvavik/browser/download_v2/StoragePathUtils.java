/*
 * Finds removable storage and the download folder from the device's storage volumes and stored
 * preferences. The mounted check and the path update both look up volumes through StorageVolumes.
 * updateDownloadPath rewrites the saved download path when it no longer sits on the volume the
 * preference selects. getDownloadPath builds a user-facing label from the same preferences.
 */
package com.lanvavik.browser.download_v2;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ApusBrowserApplication;
import com.lanvavik.browser.prefs.DefaultPrefs;
import com.lanvavik.browser.utils.FileUtils;

import java.io.File;

import org.obvabex.common.utils.StorageVolumes;

public final class StoragePathUtils
{
    /**
     * Returns the path of the first volume of type EXTERNAL, or null when there is none.
     */
    public static String getExternalStorageRoot(Context context)
    {
        for (StorageVolumes.Volume volume : StorageVolumes.getVolumes(context))
        {
            if (volume.type == StorageVolumes.Volume.Type.EXTERNAL) {
                return volume.path;
            }
        }
        return null;
    }

    /**
     * Without a removable root the answer is false; from API 19 the card counts as mounted only
     * when one of the app's external files directories lies under its root and reports "mounted".
     */
    public static boolean isStorageMounted(Context context)
    {
        String root = getExternalStorageRoot(context);
        boolean mounted;
        if (TextUtils.isEmpty(root)) {
            mounted = false;
        } else if (Build.VERSION.SDK_INT >= 19)
        {
            File[] externalFilesDirs = context.getExternalFilesDirs(null);
            if (externalFilesDirs != null) {
                for (File file : externalFilesDirs)
                {
                    // Null entries stand for unavailable volumes and are skipped; contains matches
                    // the root anywhere in the path, e.g. /storage/card/Android/data/... for root
                    // /storage/card.
                    if (file != null && file.getAbsolutePath().contains(root))
                    {
                        String state = "unknown";
                        // From API 21 the state comes from getExternalStorageState(File), on API
                        // 19 and 20 from getStorageState(File).
                        if (Build.VERSION.SDK_INT >= 21) {
                            state = Environment.getExternalStorageState(file);
                        } else if (Build.VERSION.SDK_INT >= 19) {
                            state = Environment.getStorageState(file);
                        }
                        if (state.equals("mounted")) {
                            return true;
                        }
                    }
                }
            }
            mounted = false;
        } else {
            // Before API 19 no per-volume state is checked, so a found root is taken as mounted.
            mounted = true;
        }
        return mounted;
    }

    /**
     * Moves the saved download path onto the volume the preference selects, keeping the relative
     * part stored in preferences; a path already under that volume's root is left as is.
     */
    public static void updateDownloadPath(Context context)
    {
        String externalRoot = null;
        boolean changed = false;
        String path = FileUtils.getDownloadDir(context);
        boolean external = DefaultPrefs.getBoolean(context, "sp_key_is_download_path_external", false);
        String internalRoot = null;
        // If several volumes share a type, the last one listed wins.
        for (StorageVolumes.Volume volume : StorageVolumes.getVolumes(context)) {
            if (volume != null) {
                if (volume.type == StorageVolumes.Volume.Type.INTERNAL) {
                    internalRoot = volume.path;
                    continue;
                }
                if (volume.type == StorageVolumes.Volume.Type.EXTERNAL) {
                    externalRoot = volume.path;
                }
            }
        }
        if (external) {
            if (!TextUtils.isEmpty(externalRoot) && !path.startsWith(externalRoot)) {
                String relativePath = DefaultPrefs.getString(ApusBrowserApplication.appContext, "sp_key_download_relative_path", FileUtils.DEFAULT_RELATIVE_DOWNLOAD_PATH);
                if (relativePath != null) {
                    // Root and relative path are joined with no separator, so the relative path
                    // must start with one, e.g. "/storage/card" + "/Download".
                    path = externalRoot + relativePath;
                    changed = true;
                } else {
                    changed = false;
                }
            }
        } else if (!TextUtils.isEmpty(internalRoot) && !path.startsWith(internalRoot)) {
            String relativePath = DefaultPrefs.getString(ApusBrowserApplication.appContext, "sp_key_download_relative_path", FileUtils.DEFAULT_RELATIVE_DOWNLOAD_PATH);
            if (relativePath != null) {
                path = internalRoot + relativePath;
                changed = true;
            }
        }
        // The preference is written only when a new path was built.
        if (changed) {
            DefaultPrefs.setString(context, "sp_key_download_file_path", path);
        }
    }

    /**
     * Builds a display label, not a file path: the localized internal or external storage title
     * followed by the relative path.
     */
    public static String getDownloadPath(Context context)
    {
        boolean external = DefaultPrefs.getBoolean(context, "sp_key_is_download_path_external", false);
        String relativePath = DefaultPrefs.getString(context, "sp_key_download_relative_path", FileUtils.DEFAULT_RELATIVE_DOWNLOAD_PATH);
        return (external ? context.getString(R.string.external_storage_title)
                : context.getString(R.string.internal_storage_title)) + relativePath;
    }
}
