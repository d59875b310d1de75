package org.welmero.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import org.homeplanet.storage.ReferrerStore;
import org.obvabex.common.utils.PackageUtils;
import org.welmero.extention.NeptunePrefs;
import org.welmero.extention.ReferrerHelper;
import org.referrer.tracking.ReferrerTracker;

public class PlayReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        final String referrer = intent.getStringExtra("referrer");
        if (referrer == null) {
            return;
        }
        final Context applicationContext = context.getApplicationContext();
        ReferrerTracker.track(applicationContext, intent);
        String cached = ReferrerStore.getReferrer(applicationContext);
        if (TextUtils.isEmpty(cached)) {
            ReferrerStore.saveReferrer(applicationContext, referrer);
            NeptunePrefs.putLong(applicationContext, "pref_key_receiver_referrer_count", 1);
        } else {
            long installTime = PackageUtils.getFirstInstallTime(applicationContext, applicationContext.getPackageName());
            long interval = System.currentTimeMillis() - installTime;
            if (interval <= 0 || interval > TimeUnit.MINUTES.toMillis(15)) {
                return;
            }
            long count = NeptunePrefs.getLong(applicationContext, "pref_key_receiver_referrer_count", 0L);
            if (count > 10) {
                return;
            }
            NeptunePrefs.putLong(applicationContext, "pref_key_receiver_referrer_count", count + 1);
        }
        ReferrerHelper.addReferrer(context, referrer);
        ReferrerHelper.uploadReferrer(context, referrer);
    }
}
