// Stand-in for the consent SDK's agreement receiver (com.zalrelin.core.FantasyAgreeReceiver): records
// the user's agreement in the SDK storage and reacts to the SDK broadcasts the app registers it for.
package com.zalrelin.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class FantasyAgreeReceiver extends BroadcastReceiver {
    /**
     * Setting control that records an agreement request from the online consent config.
     */
    static final String REQUEST = "agree_request";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        FantasyCore.attach(context);
        if ("action.fantasy.agree".equals(action)) {
            agree(context);
        } else if ("action.fantasy.disagree".equals(action)) {
            FantasyCore.getInstance().storage.setAgreed(false);
        } else if ("fantasy.strict.changed".equals(action)) {
            FantasyCore.Callback callback = FantasyCore.getInstance().callback;
            if (callback != null) {
                callback.onStrictModeChanged(intent.getBooleanExtra("strict", false));
            }
        } else if ("fantasy.kill.process".equals(action)) {
            FantasyCore.sClosing = true;
        }
    }

    /**
     * Records the agreement to the current policy and runs the SDK initialisation; a repeated
     * agreement does nothing.
     */
    public static void agree(Context context) {
        FantasyCore.attach(context);
        FantasyStorage storage = FantasyCore.getInstance().storage;
        if (storage.isAgreed()) {
            return;
        }
        storage.setAgreed(true);
        storage.setVersion();
        storage.setBooleanSetting(REQUEST, false);
        FantasyInitializer.init(context, true);
    }

    /**
     * Records that the user must agree before using the app.
     */
    public static void requestAgreement(Context context) {
        FantasyCore.attach(context);
        FantasyCore.getInstance().storage.setBooleanSetting(REQUEST, true);
    }
}
