package com.lanvavik.browser.main;

import android.content.Intent;

import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.prefs.DefaultPrefs;
import com.lanvavik.browser.service.CoreService;

/**
 * The periodic update check: stamps the check time and hands the check to the core service.
 */
final class ConfigUpdateTask implements Runnable {
    final MainBrowserController controller;

    ConfigUpdateTask(MainBrowserController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        final long now = System.currentTimeMillis();
        final AppSettings settings = AppSettings.getInstance(controller.appContext);
        settings.lastUpdateCheckTime = now;
        DefaultPrefs.setLong(settings.appContext, "sp_key_last_update_check_time", now);
        controller.lastUpdateCheckTime = now;
        controller.appContext.startService(new Intent(controller.appContext, CoreService.class)
                .setAction("com.apus.web.browser.pro.action.check_update"));
    }
}
