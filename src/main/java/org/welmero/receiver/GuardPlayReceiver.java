package org.welmero.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import background.TaskExecutor;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.homeplanet.storage.ReferrerStore;
import org.obvabex.common.utils.CodecUtils;
import org.obvabex.common.utils.PackageUtils;
import org.welmero.statistics.StatsLogger;

public class GuardPlayReceiver extends BroadcastReceiver {

    private static final String tranIdPrefix = new String(CodecUtils.decode(
            new byte[]{0x16, 0x07, 0x07, 0x37, 0x66, (byte) 0xC6, (byte) 0x97, 0x56, 0x27}
    ));

    private static int receiveCount = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        final String referrer = intent.getStringExtra("referrer");
        if (referrer == null) {
            return;
        }
        long installTime = PackageUtils.getFirstInstallTime(context, context.getPackageName());
        long interval = System.currentTimeMillis() - installTime;
        if (interval <= 0 || interval > TimeUnit.MINUTES.toMillis(60)) {
            return;
        }
        receiveCount ++;
        if (receiveCount > 100) {
            return;
        }
        final Context applicationContext = context.getApplicationContext();
        TaskExecutor.submit(new Callable<Object>() {
            @Override
            public final Object call() throws Exception {
                try {
                    Thread.sleep(5 * 1000);
                } catch (InterruptedException e) {
                }
                final HashMap<String, String> map = new HashMap<>();
                String[] infoArray = referrer.split("&");
                if (infoArray != null) {
                    for (String info : infoArray) {
                        String[] pairs = info.split("=");
                        if (pairs != null && pairs.length == 2) {
                            map.put(pairs[0], pairs[1]);
                        }
                    }
                }
                if (map.size() > 0) {
                    String referrerChannel = "xnr_no";
                    String referrerSubChannel;
                    if (referrer.startsWith("id")) {
                        referrerChannel = map.get("id");
                        referrerSubChannel = map.get("subid");
                    } else if (referrer.startsWith("af_tranid")) {
                        referrerChannel = map.get("pid");
                        if (referrerChannel != null) {
                            referrerChannel = tranIdPrefix + referrerChannel;
                        }
                        referrerSubChannel = map.get("af_siteid");
                    } else {
                        if (referrer.startsWith("utm_")) {
                            referrerChannel = map.get("utm_source");
                        }
                        referrerSubChannel = map.get("af_siteid");
                    }
                    if (referrerChannel == null) {
                        referrerChannel = "xnr_no";
                    }
                    if (referrerSubChannel == null) {
                        referrerSubChannel = "xnr_no";
                    }
                    String gpInstallReferrer = ReferrerStore.getReferrer(applicationContext);
                    if (TextUtils.isEmpty(gpInstallReferrer)) {
                        try {
                            Thread.sleep(5 * 1000);
                        } catch (InterruptedException e) {
                        }
                        gpInstallReferrer = ReferrerStore.getReferrer(applicationContext);
                        if (gpInstallReferrer == null) {
                            gpInstallReferrer = "";
                        }
                    }
                    int permissionCode = gpInstallReferrer.equals(referrer) ? 1
                            : (TextUtils.isEmpty(gpInstallReferrer) ? 2 : 3);
                    Bundle bundle = new Bundle();
                    bundle.putString("referrer_channel_s", referrerChannel);
                    bundle.putString("referrer_sub_channel_s", referrerSubChannel);
                    bundle.putString("referrer_data_s", referrer);
                    bundle.putLong("permission_code_l", permissionCode);
                    StatsLogger.log(67288693, bundle, false);
                }
                return null;
            }
        });
    }
}
