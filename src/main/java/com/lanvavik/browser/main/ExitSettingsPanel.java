/*
 * Wires the exit dialog's buttons to the browser. The panel holds the context, the host and the
 * ExitConfirmDialog, and each nested listener reads them through its panel. Exit and cancel close
 * the dialog; the two option rows flip a checkbox in the dialog and write the matching AppSettings
 * field to DefaultPrefs at once, so the choice persists even if the user cancels.
 */
package com.lanvavik.browser.main;

import android.content.Context;
import android.view.View;

import com.lanvavik.browser.dialog.ExitConfirmDialog;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.prefs.DefaultPrefs;
import com.lanvavik.browser.utils.UiUtils;

public final class ExitSettingsPanel {
    Context context;
    TabUiHost listener;
    /**
     * Set from outside this class; dismiss tolerates null, but the option listeners read it
     * directly and need it set.
     */
    ExitConfirmDialog settingsModel;
    long timestamp;

    public ExitSettingsPanel(Context context, TabUiHost listener) {
        this.context = context;
        this.listener = listener;
    }

    final void dismiss() {
        if (this.settingsModel != null) {
            UiUtils.dismissDialogSafely(this.settingsModel);
        }
    }

    static final class ExitClickListener implements View.OnClickListener {
        final boolean closeAfter;
        final ExitSettingsPanel panel;

        ExitClickListener(ExitSettingsPanel panel) {
            this.panel = panel;
            // Always true here, so every exit click calls markFinished before exitBrowser.
            this.closeAfter = true;
        }

        @Override
        public final void onClick(View widget) {
            // With no host the click does nothing, and the dialog stays open.
            if (this.panel.listener != null) {
                this.panel.dismiss();
                if (this.closeAfter) {
                    this.panel.listener.markFinished();
                }
                this.panel.listener.exitBrowser();
            }
        }
    }

    static final class CancelClickListener implements View.OnClickListener {
        final ExitSettingsPanel panel;

        CancelClickListener(ExitSettingsPanel panel) {
            this.panel = panel;
        }

        @Override
        public final void onClick(View widget) {
            this.panel.dismiss();
        }
    }

    static final class ClearCacheClickListener implements View.OnClickListener {
        final ExitSettingsPanel panel;

        ClearCacheClickListener(ExitSettingsPanel panel) {
            this.panel = panel;
        }

        @Override
        public final void onClick(View v) {
            AppSettings settings = AppSettings.getInstance(this.panel.context);
            ExitConfirmDialog dialog = this.panel.settingsModel;
            // Flips the first checkbox, redraws row 0, then copies the new state into AppSettings
            // and saves it under the clear-cache key.
            dialog.firstOptionChecked = !dialog.firstOptionChecked;
            dialog.updateCheckState(0);
            settings.clearCacheOnExit = this.panel.settingsModel.firstOptionChecked;
            DefaultPrefs.setBoolean(settings.appContext, "sp_key_settings_clear_cache_when_exit", settings.clearCacheOnExit);
        }
    }

    static final class DontRemindClickListener implements View.OnClickListener {
        final ExitSettingsPanel panel;

        DontRemindClickListener(ExitSettingsPanel panel) {
            this.panel = panel;
        }

        @Override
        public final void onClick(View v) {
            AppSettings settings = AppSettings.getInstance(this.panel.context);
            ExitConfirmDialog dialog = this.panel.settingsModel;
            // The second box means "don't remind", so confirmOnExit stores its inverse: checking
            // it saves false and exit no longer asks.
            dialog.secondOptionChecked = !dialog.secondOptionChecked;
            dialog.updateCheckState(1);
            settings.confirmOnExit = !this.panel.settingsModel.secondOptionChecked;
            DefaultPrefs.setBoolean(settings.appContext, "sp_key_confirm_on_exit", settings.confirmOnExit);
        }
    }
}
