package com.lanvavik.browser.download_v2;

import android.view.View;

import com.lanvavik.browser.dialog.DownloadNameDialog;
import com.lanvavik.browser.utils.UiUtils;

/**
 * Cancel handler. It only closes the name dialog, so nothing is added or started.
 */
public final class DownloadController$2 implements View.OnClickListener {
    final DownloadController downloadController;
    final DownloadNameDialog nameDialog;

    public DownloadController$2(DownloadController controller, DownloadNameDialog nameDialog) {
        downloadController = controller;
        this.nameDialog = nameDialog;
    }

    @Override
    public final void onClick(View view) {
        UiUtils.dismissDialogSafely(nameDialog);
    }
}
