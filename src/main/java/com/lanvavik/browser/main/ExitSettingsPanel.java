package com.lanvavik.browser.main;

import android.content.Context;

import com.lanvavik.browser.dialog.ExitConfirmDialog;
import com.lanvavik.browser.utils.UiUtils;

public final class ExitSettingsPanel {
    Context context;
    TabUiHost listener;
    ExitConfirmDialog settingsModel;
    long timestamp;

    public ExitSettingsPanel(Context context, TabUiHost listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Does nothing until settingsModel has been assigned, so it can be called before the dialog
     * exists.
     */
    final void dismiss() {
        if (this.settingsModel != null) {
            UiUtils.dismissDialogSafely(this.settingsModel);
        }
    }
}
