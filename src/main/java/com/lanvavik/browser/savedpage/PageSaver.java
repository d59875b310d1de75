/*
 * Opens and saves offline web pages on external storage. savePage checks free space and the
 * storage directory, drops a repeat of the same URL within 20 seconds, then asks the web view's
 * provider to write an .mht archive. The archive callback shows a result toast and, on success,
 * posts the SavedPage record to the download manager's work handler. openSavedPage turns a stored
 * name into a file path under the same storage directory and loads it in the web view. Both public
 * methods are static synchronized, so they share the class lock with the duplicate-check fields
 * lastUrl and lastSaveTime.
 */
package com.lanvavik.browser.savedpage;

import android.content.Context;
import android.webkit.ValueCallback;
import android.widget.Toast;

import calrabex.lanvavik.com.calrabex.CalraBex;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ApusBrowserApplication;
import com.lanvavik.browser.download.DownloadDataManager;
import com.lanvavik.browser.utils.FileUtils;
import com.lanvavik.browser.utils.StorageUtils;
import com.lanvavik.browser.utils.UiUtils;

import java.io.File;

public final class PageSaver {

    private static final Context appContext = ApusBrowserApplication.appContext;

    /**
     * Time in milliseconds of the latest savePage call that passed the space and storage checks,
     * duplicates included; it is 0 until then, so the first call is never a duplicate.
     */
    private static long lastSaveTime = 0L;

    /**
     * URL of that same call, compared with equals, so a null URL never counts as a duplicate.
     */
    private static String lastUrl;

    public static synchronized void openSavedPage(final CalraBex webView, final String path) {
        final String storagePath = FileUtils.getExternalStorageDir(appContext);
        // Without an external storage directory the user gets a toast and nothing is loaded.
        if (storagePath == null) {
            UiUtils.showToast(appContext,
                    appContext.getString(R.string.sdcard_error_unavailable),
                    Toast.LENGTH_SHORT);
            return;
        }

        // 构建完整路径用于打开saved web page
        String filename = path.replace("saved_page_", "");
        String title = null;
        int index;
        if ((index = filename.indexOf("apus_file_name_end")) > 0) {
            title = filename.substring(0, index);
            // skip the "apus_file_name_end" marker
            index += 18;
            filename.substring(index);
        }
        final String absPath = storagePath + File.separator + title;
        if (webView != null) {
            webView.loadUrl("file://" + File.separator + absPath);
            final String htmlPath = absPath.substring(0, absPath.length() - 4) + ".html";
        }
    }

    /**
     * Shared by the archive callback and the exception path in savePage; picks the success or
     * failure string.
     */
    static final void showSaveResult(final boolean isSuccessful) {
        UiUtils.showToast(appContext,
                appContext.getString(isSuccessful
                        ? R.string.toast_save_page_successful
                        : R.string.toast_save_page_failure), Toast.LENGTH_SHORT);
    }

    public static synchronized void savePage(final Context context, final CalraBex webView,
                                             final String title,
                                             final byte[] icon, final String url,
                                             final String fileName) {

        try {
            // Requires at least 10 × 1024 × 1024 = 10,485,760 bytes free in the saved-page
            // directory; otherwise it returns with no result toast from here.
            if (!StorageUtils.checkSpace(context, FileUtils.getSavedPageDir(), 10 * 1024 * 1024L)) {
                return;
            }
            // Get SD card path
            final String sdcardPath = FileUtils.getExternalStorageDir(appContext);
            if (sdcardPath == null) {
                UiUtils.showToast(appContext,
                        appContext.getString(R.string.sdcard_error_unavailable),
                        Toast.LENGTH_SHORT);
                return;
            }

            // Prevent repeated saving
            // Saving to the same url in 20s time, only the first is processed
            final long currentSaveTime = System.currentTimeMillis();
            // Example: URL A saved at t=0 and again at t=15 s is a duplicate. Another save at t=30
            // s is also a duplicate, because the timestamp below is refreshed even on duplicates,
            // so repeated taps keep the 20-second window open.
            final boolean duplicate = (currentSaveTime - lastSaveTime < 20 * 1000
                    && lastUrl != null && lastUrl.equals(url));

            lastUrl = url;
            lastSaveTime = currentSaveTime;

            // A duplicate shows the success toast but writes nothing.
            if (duplicate) {
                UiUtils.showToast(appContext,
                        appContext.getString(R.string.toast_save_page_successful),
                        Toast.LENGTH_SHORT);
                return;
            }

            // Save web page
            final SavedPage savedPage = new SavedPage(title, sdcardPath,
                    fileName + ".mht", icon, url, currentSaveTime, 0);

            final String filePath = savedPage.path + File.separator + savedPage.name;
            // Runs when the provider reports; a null or empty path counts as failure. Only on
            // success is message code 5 with the SavedPage sent to the download manager, and only
            // if its work handler exists.
            final ValueCallback<String> callback = new ValueCallback<String>() {
                @Override
                public final void onReceiveValue(final String savedPath) {
                    boolean success = false;
                    if (savedPath != null && !savedPath.isEmpty()) {
                        success = true;
                        showSaveResult(true);
                    } else {
                        showSaveResult(false);
                    }

                    // hand the saved page over to the download manager if saving succeeded
                    if (success) {
                        DownloadDataManager manager = DownloadDataManager.getInstance();
                        if (manager.workHandler != null) {
                            manager.workHandler.sendMessage(manager.workHandler.obtainMessage(5, savedPage));
                        }
                    }
                }
            };
            // Without a provider no save starts and no toast appears; a null webView instead
            // throws and lands in the catch below.
            if (webView.provider != null) {
                webView.provider.saveWebArchive(filePath, callback);
            }

        } catch (Exception e) {
            // Any exception from the checks or the save request becomes a failure toast.
            showSaveResult(false);
        }
    }
}
