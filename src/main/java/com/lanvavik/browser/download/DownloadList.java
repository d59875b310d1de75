/*
 * Process-wide list of DownloadInfo2 held by a lazily made holder. Add and remove lock the
 * instance, so code that reads the public list directly should lock it too.
 */
package com.lanvavik.browser.download;

import java.util.ArrayList;
import java.util.List;

public final class DownloadList {
    public List<DownloadInfo2> downloads;

    public final synchronized void addDownload(DownloadInfo2 download) {
        downloads.add(download);
    }

    public final synchronized void removeDownload(DownloadInfo2 download) {
        downloads.remove(download);
    }

    private DownloadList() {
        downloads = new ArrayList<DownloadInfo2>();
    }

    public static final class InstanceHolder {
        private static final DownloadList INSTANCE = new DownloadList();

        public static DownloadList getInstance() {
            return INSTANCE;
        }
    }
}
