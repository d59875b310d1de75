// Stand-in for the attribution SDK's referrer tracker (org.referrer.tracking.ReferrerTracker): keeps
// each install-referrer broadcast's referrer with the time it arrived.
package org.referrer.tracking;

import android.content.Context;
import android.content.Intent;

public final class ReferrerTracker {
    public static void track(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null) {
            context.getSharedPreferences("referrer_tracking", Context.MODE_PRIVATE).edit()
                    .putString("referrer", referrer).putLong("time", System.currentTimeMillis()).apply();
        }
    }
}
