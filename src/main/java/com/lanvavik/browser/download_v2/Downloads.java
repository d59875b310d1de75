package com.lanvavik.browser.download_v2;

/**
 * Rows of the download list, as read from the download manager's cursor.
 */
public final class Downloads {
    private Downloads() {
    }

    public static final class DownloadItem {
        public long id;
        public String title;
        /** 1 pending, 2 running, 4 paused, 8 done, 16 failed, 32/64 waiting. */
        public int status;
        /** Error code of a failed download, see DownloadErrorHelper. */
        public int reason;
        public long bytesSoFar;
        public long totalSize;
        public String mediaType;
        public long lastModified;
        public String localUri;
        public String localFilename;
        public int allowedNetworkTypes;
        public String mediaproviderUri;
        public boolean selected;
    }
}
