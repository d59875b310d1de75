package com.lanvavik.browser.download_v2;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.dialog.ConfirmDialog;
import com.lanvavik.browser.dialog.DownloadNameDialog;
import com.lanvavik.browser.download.DownloadInfo2;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.utils.FileUtils;
import com.lanvavik.browser.utils.StorageUtils;
import com.lanvavik.browser.utils.UiUtils;

/**
 * Confirm handler of the name dialog. It fills in directory and file name and checks space. It
 * then starts at once on Wi-Fi or with no network info, and otherwise asks before downloading over
 * another network.
 */
public final class DownloadController$1 implements View.OnClickListener {
    final DownloadController downloadController;
    final DownloadNameDialog nameDialog;
    final DownloadInfo2 downloadInfo;

    public DownloadController$1(DownloadController downloadController, DownloadNameDialog nameDialog, DownloadInfo2 downloadInfo) {
        this.downloadController = downloadController;
        this.nameDialog = nameDialog;
        this.downloadInfo = downloadInfo;
    }

    @Override
    public final void onClick(View view) {
        // An unmounted card selects the external download directory. Otherwise the configured
        // download directory is used.
        if (nameDialog.sdcardUnmounted) {
            downloadInfo.directory = FileUtils.getExternalDownloadDir();
        } else {
            downloadInfo.directory = FileUtils.getDownloadDir(downloadController.context);
        }
        downloadInfo.fileName = nameDialog.getFileName();

        final DownloadInfo2 download = downloadInfo;
        DownloadController controller = downloadController;
        // If checkSpace fails, nothing starts, but the name dialog is still dismissed below.
        if (StorageUtils.checkSpace(controller.activity,
                                    download.directory,
                                    download.downloadedSize)) {

            final NetworkInfo networkInfo = new NetworkInfoFetcher(controller.context).getNetworkInfo();
            // A null NetworkInfo also starts the download without asking.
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
                    // Button colour follows night mode, as does the dialog itself through its
                    // constructor flag.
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
                        // Status -1 and resumable are set before the restart, so startDownload
                        // copies them into the request.
                        download.status = -1;
                        download.resumable = true;
                        dlHandler.startDownload(download, true);
                        UiUtils.dismissDialogSafely(confirmDialog);
                    }
                });

                UiUtils.showDialogSafely(confirmDialog);
            }
        }
        // Runs on every path, even while the confirm dialog is still showing.
        UiUtils.dismissDialogSafely(nameDialog);
    }
}
