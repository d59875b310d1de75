package com.lanvavik.browser.main;

import android.view.View;

import com.lanvavik.browser.dialog.ExitOptionsDialog;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.prefs.DefaultPrefs;

final class ExitSettingsPanel$4 implements View.OnClickListener {
    final /* synthetic */ ExitSettingsPanel panel;

    ExitSettingsPanel$4(ExitSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        boolean z = true;
        AppSettings settings = AppSettings.getInstance(this.panel.context);
        ExitOptionsDialog clickedListener = this.panel.settingsModel;
        clickedListener.skipConfirmChecked = !clickedListener.skipConfirmChecked;
        // Row 1 is the skip-confirm item; row 0 is the clear-cache toggle.
        clickedListener.updateItem(1);
        // The stored preference is the inverse: a checked skip box saves confirmOnExit as false,
        // and an unchecked one saves true.
        if (this.panel.settingsModel.skipConfirmChecked) {
            z = false;
        }
        settings.confirmOnExit = z;
        DefaultPrefs.setBoolean(settings.appContext, "sp_key_confirm_on_exit", settings.confirmOnExit);
    }
}
