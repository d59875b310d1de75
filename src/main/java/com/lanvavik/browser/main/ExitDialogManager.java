/*
 * Keeps one shared exit-dialog state: the activity from the first getInstance call, whether exit
 * needs confirming (read once from AppSettings), and a dialog whose visibility isShowing reports
 * as false while it is null.
 */
package com.lanvavik.browser.main;

import android.app.Activity;
import android.app.Dialog;

import com.lanvavik.browser.dialog.SetDefaultBrowserDialog;
import com.lanvavik.browser.prefs.AppSettings;

public final class ExitDialogManager {
    static ExitDialogManager instance = null;
    Activity activity;
    boolean confirmOnExit = false;
    boolean dismissed;
    Dialog dialog = null;
    SetDefaultBrowserDialog presenter;

    private ExitDialogManager(Activity activity) {
        this.activity = activity;
        this.confirmOnExit = AppSettings.getInstance(this.activity).confirmOnExit;
    }

    /**
     * Later calls return the first instance and ignore their activity, so confirmOnExit keeps the
     * value read when the instance was first built.
     */
    public static synchronized ExitDialogManager getInstance(Activity activity) {
        ExitDialogManager exitDialogManager;
        synchronized (ExitDialogManager.class) {
            if (instance == null) {
                instance = new ExitDialogManager(activity);
            }
            exitDialogManager = instance;
        }
        return exitDialogManager;
    }

    final boolean isShowing() {
        return this.dialog != null && this.dialog.isShowing();
    }
}
