/*
 * Gives the Guru library operator a server URL and a startup hook. getServerUrl builds an https
 * URL from CloudConfig, choosing one of two host entries by the current time. onInit runs the base
 * init, starts other SDKs and schedules an activation aimed at CoreService.
 */
package com.lanvavik.guru;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.shuzilm.core.Main;

import com.lanvavik.browser.init.AppInitializer;
import com.lanvavik.browser.service.CoreService;
import com.lanvavik.launcher.config.CloudConfig;

import org.guru.core.lib.config.LibConfig;
import org.guru.openapi.AbstractGuruLibOperator;
import org.guru.openapi.GuruCallback;
import org.venus.Activator;

public class BoosterGuruLibOperator extends AbstractGuruLibOperator {
    public BoosterGuruLibOperator(Context context, GuruCallback guruCallback, LibConfig.Options guruOptions) {
        super(context, guruCallback, guruOptions);
    }

    @Override
    public final String getServerUrl() {
        CloudConfig mCloudConfig = CloudConfig.getInstance(mContext);
        String domain =
                mCloudConfig.getString("cloud.url.host" + (System.currentTimeMillis() % 2 + 1));
        return "https://" + domain + mCloudConfig.getString("cloud.url.path");
    }

    @Override
    protected final void onInit() {
        super.onInit();
        // Any exception ends this sequence silently, so every step after the one that threw is
        // skipped.
        try {
            AppInitializer.init(mContext);
            Main.setConfig("https", "1");
            Activator.init(mContext);
            // 排程激活行为
            Intent mIntent = new Intent(mContext, CoreService.class);
            mIntent.setAction("com.apus.web.browser.pro.schedule_activation");
            mIntent.putExtra("extra_tools_notify_operation", 21);
            PendingIntent mIntent2 = PendingIntent.getService(
                    mContext, 21, mIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            new Activator(mContext).scheduleActivation(mIntent2);
        } catch (Exception ignored) {
        }
    }
}
