/*
 * Starts CoreService whenever a broadcast arrives, unless CoreUtils.getStatus reports a nonzero
 * value for the context. Boot, unlock and connectivity actions are recognised but get no separate
 * handling, so any delivered broadcast, even with a null intent, ends in the same service start.
 */
package com.lanvavik.browser.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.lanvavik.browser.service.CoreService;
import com.zalrelin.core.CoreUtils;

/**
 * 接受需要启动应用进程的广播，启动CoreService
 */
public class StartReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any nonzero status returns here, before the service is started.
        if (CoreUtils.getStatus(context) != 0) {
            return;
        }
        if (intent != null) {
            String action = intent.getAction();
            if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                // 开机广播
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                // 用户解锁
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // 网络连接改变的广播
            }
        }
        Intent appIntent = new Intent(context, CoreService.class);
        context.startService(appIntent);
    }
}
