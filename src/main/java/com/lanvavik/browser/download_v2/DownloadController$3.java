package com.lanvavik.browser.download_v2;

import android.view.View;

import com.lanvavik.browser.dialog.DownloadNameDialog;
import com.lanvavik.browser.download.DownloadInfo2;
import com.lanvavik.browser.utils.FileUtils;
import com.lanvavik.browser.utils.UiUtils;

/**
 * Open handler. It opens the file through FileUtils with the download's URL and mime type, then
 * closes the dialog.
 */
public final class DownloadController$3 implements View.OnClickListener {
    final DownloadController downloadController;
    final DownloadInfo2 download;
    final DownloadNameDialog nameDialog;

    public DownloadController$3(DownloadController controller, DownloadInfo2 download, DownloadNameDialog nameDialog) {
        downloadController = controller;
        this.download = download;
        this.nameDialog = nameDialog;
    }

    @Override
    public final void onClick(View view) {
        // Without an Activity nothing is opened, but the dialog is still dismissed.
        if (downloadController.activity != null) {
            FileUtils.openDownloadedFile(downloadController.activity,
                                         download.url,
                                         download.mimeType);
        }
        UiUtils.dismissDialogSafely(nameDialog);
    }
}
