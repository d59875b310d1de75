package com.lanvavik.browser.utils;

import com.lanvavik.browser.app.ApusBrowserApplication;

import java.io.File;

/**
 * Brings the files of an earlier version's download folder into the current download folder.
 */
public final class DownloadImportUtils {

    /**
     * Moves each plain file into the download folder; a name that is already there is left where
     * it was. A null list does nothing.
     */
    public static void importFiles(File[] files) {
        if (files == null) {
            return;
        }
        final File target = new File(FileUtils.getDownloadDir(ApusBrowserApplication.appContext));
        if (!target.isDirectory() && !target.mkdirs()) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                final File dest = new File(target, file.getName());
                if (!dest.exists()) {
                    file.renameTo(dest);
                }
            }
        }
    }
}
