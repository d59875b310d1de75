package com.lanvavik.browser.main;

import android.view.View;

import com.lanvavik.browser.dialog.ExitConfirmDialog;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.prefs.DefaultPrefs;

final class ExitSettingsPanel$3 implements View.OnClickListener {
    final /* synthetic */ ExitSettingsPanel panel;

    ExitSettingsPanel$3(ExitSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        AppSettings settings = AppSettings.getInstance(this.panel.context);
        // Assumes the dialog exists; a click before settingsModel is set throws.
        ExitConfirmDialog clickedListener = this.panel.settingsModel;
        // Flip the checkbox, redraw row 0, then persist the dialog's new value, so model, view and
        // preference agree.
        clickedListener.firstOptionChecked = !clickedListener.firstOptionChecked;
        clickedListener.updateCheckState(0);
        settings.clearCacheOnExit = this.panel.settingsModel.firstOptionChecked;
        DefaultPrefs.setBoolean(settings.appContext, "sp_key_settings_clear_cache_when_exit", settings.clearCacheOnExit);
    }
}
