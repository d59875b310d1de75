/*
 * Starts browser downloads through the download library and reports when they finish to the
 * browser UI. startDownload checks the item and builds a request with destination, cookie, referer
 * and resume state. It adds the item to the shared download list and registers this receiver for
 * the "download_completed" broadcast. It then enqueues on an executor thread, first asking the
 * server with a HEAD request when the mime type is unknown. The library's id is stored on the item
 * so onReceive can find it, remove it from the list, sort its mime type and tell the UI callback.
 * The nested listeners drive the file-name dialog that leads into startDownload.
 */
package com.lanvavik.browser.download_v2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.apollo.downloadlibrary.DownloadInfo;
import com.apollo.downloadlibrary.DownloadManager;
import com.apus.web.browser.pro.R;
import com.lanvavik.browser.dialog.ConfirmDialog;
import com.lanvavik.browser.dialog.DownloadNameDialog;
import com.lanvavik.browser.download.DownloadInfo2;
import com.lanvavik.browser.download.DownloadList;
import com.lanvavik.browser.main.BrowserUiCallback;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.prefs.RemotePrefs;
import com.lanvavik.browser.utils.FileUtils;
import com.lanvavik.browser.utils.StorageUtils;
import com.lanvavik.browser.utils.UiUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.obvabex.common.thread.ExecutorManager;

/**
 * Download Controller
 */
public class DownloadController extends BroadcastReceiver {
    public List<DownloadNameDialog> pendingTasks;
    public long startTime = 0;
    public long endTime = 0;
    /**
     * Needed by the dialog listeners for the space check, the confirm dialog and the viewer; the
     * open listener skips the viewer when it is null.
     */
    public Activity activity = null;
    public boolean wifiOnly = false;
    /**
     * Always the application context (set in the constructor), which is also the context the
     * receiver is registered and unregistered on.
     */
    public Context context;
    /**
     * Optional; each use below checks it for null first.
     */
    public BrowserUiCallback browserListener = null;
    public boolean incognito;
    /** Size and time of the last download offered, so a repeat within two seconds is ignored. */
    public long lastContentLength;
    public long lastRequestTime;
    /**
     * Reassigned on each startDownload call and read later by the enqueue task for a known mime
     * type.
     */
    private DownloadManager downloadManager;
    /**
     * Keeps the receiver from being registered twice or unregistered when it is not registered.
     */
    private boolean receiverRegistered = false;

    public DownloadController(Context context) {
        // The application context is kept rather than the one passed, so the registered receiver
        // is not tied to a short-lived activity.
        this.context = context.getApplicationContext();
        pendingTasks = new ArrayList<DownloadNameDialog>();
    }

    /**
     * Every check that fails before the list insertion shows the same "cannot download" toast and
     * returns, leaving the list and receiver untouched. Enqueueing runs later on an executor
     * thread, so download.downloadId is not yet set when this method returns.
     */
    public final void startDownload(final DownloadInfo2 download, boolean resume) {
        if (download == null) {
            return;
        }
        if (browserListener != null) {
            // Runs before any check, so the download page is left even when the download is
            // refused.
            browserListener.leaveDownloadPage();
        }
        final String url = download.url;
        // Only http and https URLs pass, since both start with "http"; other schemes and empty
        // URLs are refused.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            UiUtils.showToast(context, context.getText(R.string.cannot_download), Toast.LENGTH_SHORT);
            return;
        }
        downloadManager = DownloadManager.getInstance(context);
        Uri uri = Uri.parse(url);
        //init download task
        final DownloadManager.Request request;
        try {
            // The request constructor rejects URIs it cannot handle with IllegalArgumentException,
            // which is caught so the caller gets a toast instead of a crash.
            request = new DownloadManager.Request(uri);
        } catch (IllegalArgumentException e) {
            UiUtils.showToast(context, context.getText(R.string.cannot_download), Toast.LENGTH_SHORT);
            return;
        }
        if (!StorageUtils.ensureExternalDir(context)) {
            UiUtils.showToast(context, context.getText(R.string.cannot_download), Toast.LENGTH_SHORT);
            return;
        }
        final String mimeType = download.mimeType;
        String fileName = download.fileName;
        final String userAgent = download.userAgent;

        if (mimeType != null) {
            request.mimeType = mimeType;
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);

            // An extension is added only when the mime type maps to one and the name has none,
            // e.g. "report" with "application/pdf" becomes "report.pdf", while "report.txt" stays
            // as it is.
            if (extension != null && FileUtils.getExtension(fileName) == null) {
                fileName = fileName + "." + extension;
            }
        }
        try {
            // Falls back to the external download directory when the item's directory is not
            // valid; any exception from setDestination ends the download with a toast.
            if (FileUtils.isValidDirectory(download.directory)) {
                request.setDestination(download.directory, fileName);
            } else {
                request.setDestination(FileUtils.getExternalDownloadDir(), fileName);
            }
            request.title = fileName;
        } catch (Exception e) {
            UiUtils.showToast(context, context.getText(R.string.cannot_download), Toast.LENGTH_SHORT);
            return;
        }
        // Whether the system notification shows comes from a shared preference, defaulting to
        // shown.
        request.notificationVisible = RemotePrefs.getBoolean(context, "sp_key_is_show_download_notification",
                "service_process_sp", true);
        request.description = uri.getHost();

        // The browser's cookies for this URL go with the download and, below, with the HEAD
        // request.
        final String cookie = CookieManager.getInstance().getCookie(url);
        if (!TextUtils.isEmpty(cookie)) {
            request.addRequestHeader("cookie", cookie);
        }

        // The Referer header takes download.extra. The user agent only goes to
        // MimeTypeFetcher.
        if (!TextUtils.isEmpty(download.extra)) {
            request.addRequestHeader("Referer", download.extra);
        }

        // Both calls in this file pass true, which picks network type 1; false picks 2.
        if (resume) {
            request.networkType = 1;
        } else {
            request.networkType = 2;
        }
        AppSettings.getInstance(context).setStartDownload(true);

        // Copies the item's saved status, resumable flag and bytes already downloaded into the
        // request.
        request.hasResumeInfo = true;
        request.status = download.status;
        request.resumable = download.resumable;
        request.downloadedSize = download.downloadedSize;

        // add into download list, once the request is complete, so no early return leaves it there
        DownloadList.InstanceHolder.getInstance().addDownload(download);

        // Registers once and stays registered until onReceive sees an empty list; the next
        // startDownload then registers again.
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter("download_completed");
            // From API 33 a context-registered receiver can be marked not exported, so other apps
            // cannot send broadcasts to it.
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(this, filter);
            }
            receiverRegistered = true;
        }

        if (mimeType == null) {
            // The mime type is unknown, so ask the server with a HEAD request before enqueueing.
            ExecutorManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Both contentDisposition and contentType stay null unless the HEAD request
                    // answers 200.
                    String contentDisposition = null;
                    // The fetcher bundles the values this task reads back through its fields.
                    MimeTypeFetcher fetcher = new MimeTypeFetcher(DownloadController.this.context, request, url,
                            cookie, userAgent, download.directory, download.downloadedSize, download.extra);
                    // Storage is checked again on the worker thread; if it fails, nothing is
                    // enqueued and downloadId is not set.
                    if (!StorageUtils.ensureExternalDir(fetcher.context)) {
                        UiUtils.showToast(fetcher.context, fetcher.context.getText(R.string.cannot_download),
                                Toast.LENGTH_SHORT);
                    } else {
                        HttpURLConnection head = null;
                        String contentType = null;
                        try {
                            head = (HttpURLConnection) new URL(fetcher.url).openConnection();
                            // HEAD fetches only headers, so the type and suggested name are
                            // learned without downloading the body.
                            head.setRequestMethod("HEAD");
                            head.setRequestProperty("User-Agent", fetcher.userAgent);
                            if (fetcher.cookies != null && fetcher.cookies.length() > 0) {
                                head.setRequestProperty("Cookie", fetcher.cookies);
                            }
                            // Any status other than 200 counts as no information.
                            if (head.getResponseCode() == 200) {
                                String typeHeader = head.getHeaderField("Content-Type");
                                if (typeHeader != null) {
                                    contentType = typeHeader;
                                    // Parameters after ';' are dropped, e.g. "text/html;
                                    // charset=utf-8" becomes "text/html".
                                    int semicolon = contentType.indexOf(';');
                                    if (semicolon != -1) {
                                        contentType = contentType.substring(0, semicolon);
                                    }
                                } else {
                                    contentType = null;
                                }
                                contentDisposition = head.getHeaderField("Content-Disposition");
                            } else {
                                contentType = null;
                            }
                        } catch (IllegalArgumentException ex) {
                        } catch (IOException ex) {
                        } finally {
                            // The connection is released whether the request succeeded, failed or
                            // threw.
                            if (head != null) {
                                head.disconnect();
                            }
                        }
                        // A null type, from a non-200 answer or a swallowed malformed-URL or
                        // network exception, skips renaming, so the destination set earlier stays.
                        if (contentType != null) {
                            // These generic types say little, so the URL's extension is tried:
                            // ".../a.pdf" served as application/octet-stream becomes
                            // application/pdf; with no known extension the server's type is kept.
                            if (contentType.equalsIgnoreCase("text/plain")
                                    || contentType.equalsIgnoreCase("application/octet-stream")) {
                                String guessedType = MimeTypeMap.getSingleton()
                                        .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(fetcher.url));
                                if (guessedType != null) {
                                    fetcher.request.mimeType = guessedType;
                                    contentType = guessedType;
                                }
                            }
                            // The name comes from Content-Disposition when present, otherwise from
                            // the URL, with contentType helping pick the extension; it replaces
                            // the name set earlier.
                            String guessedName = URLUtil.guessFileName(fetcher.url, contentDisposition, contentType);
                            // Same directory fallback as in startDownload.
                            if (FileUtils.isValidDirectory(fetcher.directory)) {
                                fetcher.request.setDestination(fetcher.directory, guessedName);
                            } else {
                                fetcher.request.setDestination(FileUtils.getExternalDownloadDir(), guessedName);
                            }
                        }
                        // Enqueued even when the HEAD request failed, so the download still starts
                        // under the earlier name.
                        // Remember the id so onReceive can match the finished download.
                        download.downloadId = DownloadManager.getInstance(fetcher.context).enqueue(fetcher.request);
                    }
                }
            });
        } else {
            ExecutorManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // downloadManager was assigned earlier in startDownload, before this task
                    // could run.
                    long downloadId = downloadManager.enqueue(request);
                    // Remember the id so onReceive can match the finished download.
                    download.downloadId = downloadId;
                }
            });
        }
    }

    /**
     * Matches the finished task to a listed item by downloadId, so a broadcast for an item no
     * longer listed, or whose id was never set, is ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // The library's task record supplies the id, status and mime type used below.
        DownloadInfo downloadInfoOfLib = intent.getParcelableExtra("extra_download_task_wrapper");
        int status = downloadInfoOfLib.status;
        String mimeType = downloadInfoOfLib.mimeType;
        // find the download whose downloadId matches the callback's,
        // and remove it from the download list
        DownloadInfo2 download = null;
        List<DownloadInfo2> downloads = DownloadList.InstanceHolder.getInstance().downloads;

        for (DownloadInfo2 downloadInfo2 : downloads) {
            if (downloadInfo2.downloadId == downloadInfoOfLib.id) {
                download = downloadInfo2;
                break;
            }
        }
        if (download == null) {
            return;
        }
        // Removing first means the emptiness check below sees the list without this item.
        DownloadList.InstanceHolder.getInstance().removeDownload(download);
        // The reported directory comes from FileUtils.getDownloadDir, not from the item's own
        // directory field.
        String fileDirectory = FileUtils.getDownloadDir(this.context);
        int type;
        // Checks run in order, so a mime type matching several categories takes the first: image
        // 0, document 2, audio 1, video 3, anything else 4.
        if (FileUtils.isImage(mimeType)) {
            type = 0;
        } else if (FileUtils.isDocument(mimeType)) {
            type = 2;
        } else if (FileUtils.isAudio(mimeType)) {
            type = 1;
        } else if (FileUtils.isVideo(mimeType)) {
            type = 3;
        } else {
            type = 4;
        }
        if (browserListener != null) {
            browserListener.onDownloadStarted(fileDirectory, mimeType, type, status);
        }
        // All downloads have been finished.
        if (downloads.isEmpty() && receiverRegistered) {
            this.context.unregisterReceiver(this);
            receiverRegistered = false;
        }
    }

    /**
     * Handles the name dialog's confirm button: fills in directory and name from the dialog and
     * checks free space. It then starts at once on Wi-Fi or with no network info, or asks first on
     * other networks.
     */
    public static final class ConfirmClickListener implements View.OnClickListener {
        final DownloadController downloadController;
        final DownloadNameDialog nameDialog;
        final DownloadInfo2 downloadInfo;

        public ConfirmClickListener(DownloadController downloadController, DownloadNameDialog nameDialog, DownloadInfo2 downloadInfo) {
            this.downloadController = downloadController;
            this.nameDialog = nameDialog;
            this.downloadInfo = downloadInfo;
        }

        @Override
        public final void onClick(View view) {
            // When the dialog reports the SD card as unmounted, the external download directory is
            // used instead of the configured one.
            if (nameDialog.sdcardUnmounted) {
                downloadInfo.directory = FileUtils.getExternalDownloadDir();
            } else {
                downloadInfo.directory = FileUtils.getDownloadDir(downloadController.context);
            }
            downloadInfo.fileName = nameDialog.getFileName();

            final DownloadInfo2 download = downloadInfo;
            DownloadController controller = downloadController;
            // When space is short nothing starts, but the name dialog is still dismissed below.
            if (StorageUtils.checkSpace(controller.activity,
                                        download.directory,
                                        download.downloadedSize)) {

                final NetworkInfo networkInfo = new NetworkInfoFetcher(controller.context).getNetworkInfo();
                // A null NetworkInfo is treated like Wi-Fi and starts right away.
                if (networkInfo == null || networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    controller.startDownload(download, true);
                } else {
                    final DownloadController dlHandler = controller;
                    final ConfirmDialog confirmDialog = new ConfirmDialog(controller.activity,
                                                                          AppSettings.getInstance(controller.context)
                                                                                     .nightMode);
                    confirmDialog.setTitle(R.string.menu_download);

                    // for night mode
                    if (AppSettings.getInstance(controller.context).nightMode) {
                        confirmDialog.setButtonColor(0xFF919EA9);
                    } else {
                        confirmDialog.setButtonColor(0xFF444444);
                    }
                    confirmDialog.setMessage(R.string.download_wifi_not_available_msg);
                    confirmDialog.setLeftButton(R.string.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UiUtils.dismissDialogSafely(confirmDialog);
                        }
                    });

                    confirmDialog.setRightButton(R.string.continue_download, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Status is reset to -1 and the item marked resumable before the
                            // restart; startDownload copies both into the request.
                            download.status = -1;
                            download.resumable = true;
                            dlHandler.startDownload(download, true);
                            UiUtils.dismissDialogSafely(confirmDialog);
                        }
                    });

                    UiUtils.showDialogSafely(confirmDialog);
                }
            }
            // The name dialog closes in every branch, while the Wi-Fi confirm dialog, if shown,
            // stays open until one of its buttons is pressed.
            UiUtils.dismissDialogSafely(nameDialog);
        }
    }

    /**
     * Only closes the name dialog; the item is not started or added to the download list.
     */
    public static final class CancelClickListener implements View.OnClickListener {
        final DownloadController downloadController;
        final DownloadNameDialog nameDialog;

        public CancelClickListener(DownloadController controller, DownloadNameDialog nameDialog) {
            downloadController = controller;
            this.nameDialog = nameDialog;
        }

        @Override
        public final void onClick(View view) {
            UiUtils.dismissDialogSafely(nameDialog);
        }
    }

    /**
     * Opens the URL in a viewer instead of downloading; without an activity nothing opens, but the
     * dialog still closes.
     */
    public static final class OpenClickListener implements View.OnClickListener {
        final DownloadController downloadController;
        final DownloadInfo2 download;
        final DownloadNameDialog nameDialog;

        public OpenClickListener(DownloadController controller, DownloadInfo2 download, DownloadNameDialog nameDialog) {
            downloadController = controller;
            this.download = download;
            this.nameDialog = nameDialog;
        }

        @Override
        public final void onClick(View view) {
            if (downloadController.activity != null) {
                FileUtils.openUrlInViewer(downloadController.activity,
                                             download.url,
                                             download.mimeType);
            }
            UiUtils.dismissDialogSafely(nameDialog);
        }
    }
}
