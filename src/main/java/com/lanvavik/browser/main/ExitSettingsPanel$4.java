package com.lanvavik.browser.main;

import android.view.View;

import com.lanvavik.browser.dialog.ExitConfirmDialog;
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
        ExitConfirmDialog clickedListener = this.panel.settingsModel;
        clickedListener.secondOptionChecked = !clickedListener.secondOptionChecked;
        // Row 1 is the skip-confirm item; row 0 is the clear-cache toggle.
        clickedListener.updateCheckState(1);
        // The stored preference is the inverse: a checked skip box saves confirmOnExit as false,
        // and an unchecked one saves true.
        if (this.panel.settingsModel.secondOptionChecked) {
            z = false;
        }
        settings.confirmOnExit = z;
        DefaultPrefs.setBoolean(settings.appContext, "sp_key_confirm_on_exit", settings.confirmOnExit);
    }
}
