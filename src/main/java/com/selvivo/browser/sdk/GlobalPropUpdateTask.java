/*
 * Runnable that reloads the launcher preferences held for the application context;
 * RemoteConfigListener queues it when browser_global.prop changes.
 */
package com.selvivo.browser.sdk;

import com.lanvavik.browser.app.ApusBrowserApplication;
import com.lanvavik.launcher.config.LauncherPrefs;

final class GlobalPropUpdateTask implements Runnable {
    GlobalPropUpdateTask() {}

    @Override
    public final void run() {
        LauncherPrefs.getInstance(ApusBrowserApplication.appContext).reload();
    }
}
