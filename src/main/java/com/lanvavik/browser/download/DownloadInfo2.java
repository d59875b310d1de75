package com.lanvavik.browser.download;

import android.content.Context;
import android.webkit.MimeTypeMap;

import com.lanvavik.browser.app.ApusBrowserApplication;
import com.lanvavik.browser.utils.FileUtils;

import java.io.File;

/**
 * Record download infomation.
 *
 */
public final class DownloadInfo2 {
    /** System time when task start. */
    private long startTime;

    /** -1 when created. */
    public long downloadId;

    /** sanitized file name. */
    public String fileName;

    /** extra tag. */
    public String extra;

    /** URL used by download task */
    public String url;

    /** MIME type of file. */
    public String mimeType;

    /** Content-Disposition of the response, used to guess the file name. */
    public String contentDisposition;

    /** hash value of (content_path + content_name). */
    private int pathHash;

    /** current size of file. */
    public long downloadedSize;

    /** size of file. */
    public long totalSize;

    private Context context;

    /** http client User-Agent. */
    public String userAgent;

    /** store file in this directory. */
    public String directory;

    /** file category: 0 apk, 1 image, 2 video, 3 audio, 4 other. */
    private int fileType;

    /** download task status. */
    public int status = 2;

    /** whether is resumable. */
    public boolean resumable;

    /** used when retry. */
    private int retryCount;

    public DownloadInfo2() {
    }

    /**
     * url must be non-null when filename is empty. The fallback order is a name guessed from url,
     * content disposition and MIME type, then the text after the last '/'. Only these derived names are
     * sanitized.
     */
    public DownloadInfo2(Context context,
                         String url,
                         String mimetype,
                         String userAgent,
                         String contentDisposition,
                         String filename,
                         long total,
                         String dir,
                         String tag) {
        this.context = context;
        this.url = url;
        this.totalSize = total;
        this.userAgent = userAgent;
        // process filename
        if (filename == null || filename.isEmpty()) {
            this.fileName = FileUtils.guessFileName(url, contentDisposition, mimetype);
            if (this.fileName == null) {
                // Example: "a/b/c.apk" gives "c.apk". With no '/', the index is -1 + 1 = 0, so the
                // whole url is used.
                this.fileName = this.url.substring(this.url.lastIndexOf("/") + 1);
            }
            this.fileName = FileUtils.sanitizeFileName(this.fileName);
        } else {
            this.fileName = filename;
        }
        this.directory = dir;
        this.downloadedSize = total;
        this.mimeType = mimetype;
        // A MIME type known for the file extension replaces the mimetype argument. The argument is
        // kept only when the extension is missing or unknown.
        String ext = FileUtils.getFileExtension(this.fileName);
        if (ext != null && !ext.isEmpty()) {
            String rtype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            if (rtype != null && !rtype.isEmpty()) {
                this.mimeType = rtype;
            }
        }
        this.contentDisposition = contentDisposition;
        this.downloadId = -1;
        this.startTime = System.currentTimeMillis();
        // Checked in the order apk, video, image, audio. A name matching several kinds gets the
        // first.
        if (FileUtils.isApkFile(fileName)) {
            this.fileType = 0;
            Context appContext = ApusBrowserApplication.appContext;
        } else if (FileUtils.isVideoFile(fileName)) {
            this.fileType = 2;
            Context appContext = ApusBrowserApplication.appContext;
        } else if (FileUtils.isImageFile(fileName)) {
            this.fileType = 1;
            Context appContext = ApusBrowserApplication.appContext;
        } else if (FileUtils.isAudioFile(fileName)) {
            this.fileType = 3;
            Context appContext = ApusBrowserApplication.appContext;
        } else {
            this.fileType = 4;
            Context appContext = ApusBrowserApplication.appContext;
        }
        this.retryCount = 0;
        // Hashes the concatenated path string. A null directory becomes "null" in the text rather
        // than throwing.
        this.pathHash = (directory + File.separator + fileName).hashCode();
        this.extra = tag;
    }
}
