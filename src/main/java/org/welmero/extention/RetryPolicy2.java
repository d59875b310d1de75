package org.welmero.extention;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import org.failover.FailoverPolicy;
import org.homeplanet.storage.PrefsUtils;

public class RetryPolicy2 implements FailoverPolicy {

    private static final long retryWindowMillis = TimeUnit.DAYS.toMillis(1);

    @Override
    public final void onFailure() {
        Context context = PlanetNeptune.getContext();
        synchronized (RetryPolicy2.class) {
            if (!PrefsUtils.contains(context, "neptuneplus_pref", "pref_retry_timestamp")) {
                PrefsUtils.putLong(context, "neptuneplus_pref", "pref_retry_timestamp",
                        System.currentTimeMillis());
            }
            long ts = PrefsUtils.getLong(context, "neptuneplus_pref", "pref_retry_timestamp", 0L);
            if (System.currentTimeMillis() - ts < retryWindowMillis) {
                int count = PrefsUtils.getInt(context, "neptuneplus_pref", "pref_retry_count", 0);
                if (count <= Integer.MAX_VALUE) {
                    PrefsUtils.putInt(context, "neptuneplus_pref", "pref_retry_count", count + 1);
                    return;
                }
                PrefsUtils.putLong(context, "neptuneplus_pref", "pref_backup_channel",
                        System.currentTimeMillis() + 2 * retryWindowMillis);
            }
            PrefsUtils.putInt(context, "neptuneplus_pref", "pref_retry_count", 1);
            PrefsUtils.remove(context, "neptuneplus_pref", "pref_retry_timestamp");
        }
    }

    @Override
    public final boolean useBackupChannel() {
        Context context = PlanetNeptune.getContext();
        long ts = PrefsUtils.getLong(context, "neptuneplus_pref", "pref_backup_channel", 0L);
        return System.currentTimeMillis() < ts;
    }
}
