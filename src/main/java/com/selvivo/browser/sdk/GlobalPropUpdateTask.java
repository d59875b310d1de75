package com.selvivo.browser.sdk;

import android.content.Context;

import com.lanvavik.browser.app.ApusBrowserApplication;
import com.lanvavik.launcher.config.LauncherPrefs;

final class GlobalPropUpdateTask implements Runnable {
    GlobalPropUpdateTask() {}

    @Override
    public final void run() {
        Context appContext = ApusBrowserApplication.appContext;
        LauncherPrefs.getInstance(appContext).reload();
    }
}
