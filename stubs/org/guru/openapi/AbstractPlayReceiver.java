// Stand-in for the activation SDK's install-referrer receiver (org.guru.openapi.AbstractPlayReceiver):
// keeps the first referrer the store sends, for the SDK's activation report.
package org.guru.openapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public abstract class AbstractPlayReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent == null ? null : intent.getStringExtra("referrer");
        SharedPreferences prefs = context.getSharedPreferences("guru_referrer", Context.MODE_PRIVATE);
        if (referrer != null && !prefs.contains("referrer")) {
            prefs.edit().putString("referrer", referrer).apply();
        }
    }
}
