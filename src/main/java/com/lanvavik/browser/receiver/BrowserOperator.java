package com.lanvavik.browser.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanvavik.browser.download_v2.StoragePathUtils;
import com.lanvavik.browser.main.ApusBrowserActivity;
import com.lanvavik.browser.service.CoreService;

/**
 * The core service's receiver: a mounted or ejected card moves the download path, the update
 * broadcast starts an update check, and message 4 of its handler opens the browser screen again.
 */
public class BrowserOperator extends BroadcastReceiver {
    public Context context;
    public Handler handler;

    public BrowserOperator(Context context) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 4) {
                    Intent intent = new Intent(BrowserOperator.this.context, ApusBrowserActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    BrowserOperator.this.context.startActivity(intent);
                }
            }
        };
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        if (Intent.ACTION_MEDIA_MOUNTED.equals(action) || Intent.ACTION_MEDIA_EJECT.equals(action)) {
            StoragePathUtils.updateDownloadPath(this.context);
        } else if ("com.apus.browser.action.CKUGR".equals(action)) {
            this.context.startService(new Intent(this.context, CoreService.class)
                    .setAction("com.apus.web.browser.pro.action.check_update"));
        }
    }
}
