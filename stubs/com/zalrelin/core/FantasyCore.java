// Stand-in for the consent SDK's core (com.zalrelin.core.FantasyCore): holds the app's callback and
// context, the agreement and the SDK storage (FantasyStorageImpl over the "pref_fantasy" file and
// the record provider).
package com.zalrelin.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;

import org.obvabex.common.utils.SharedPrefs;

public final class FantasyCore {
    /**
     * The policy version this SDK asks users to agree to; FantasyStorage.setVersion records it.
     */
    static final int POLICY_VERSION = 1;

    private static final FantasyCore INSTANCE = new FantasyCore();

    public static volatile boolean sInitialized;
    public static final BroadcastReceiver sReceiver = new FantasyAgreeReceiver();
    /**
     * Set when the SDK is told to close the app's process; every gate then answers "stop".
     */
    static volatile boolean sClosing;

    public Callback callback;
    public Context context;
    public final Agreement agreement = new Agreement();
    public OnlineConfigLoader onlineLoader;
    public final FantasyStorage storage = new FantasyStorageImpl();

    public static FantasyCore getInstance() {
        return INSTANCE;
    }

    public static Context getContext() {
        return INSTANCE.context;
    }

    static void attach(Context context) {
        if (INSTANCE.context == null && context != null) {
            Context app = context.getApplicationContext();
            INSTANCE.context = app != null ? app : context;
        }
    }

    /**
     * True when the user agreed to an older policy version than the current one.
     */
    public boolean isNotifyUpdate() {
        return agreement.isAgreed() && agreement.getAgreedVersion(context) < POLICY_VERSION;
    }

    /**
     * True until the online consent config has been fetched once ("p_k_online_f" = "2").
     */
    public boolean isOnlineMode() {
        return !"2".equals(SharedPrefs.getString(context, "p_k_online_f", ""));
    }

    public UpdateInfo getUpdateInfo() {
        return callback == null ? null : callback.getUpdateInfo();
    }

    public interface Callback {
        String getEntryActivity();

        String getPolicyActivity();

        UpdateInfo getUpdateInfo();

        boolean isValidProduct();

        void logEvent(int code, Bundle data);

        void onStrictModeChanged(boolean strict);

        String getChannelId();
    }

    public static class UpdateInfo {
        public final String text;
        /**
         * The app icon, shown on the policy-update notification.
         */
        public int iconResId;

        public UpdateInfo(String text) {
            this.text = text;
            Context context = getContext();
            iconResId = context == null ? 0 : context.getApplicationInfo().icon;
        }
    }

    public final class Agreement {
        public boolean isAgreed() {
            return context != null && storage.isAgreed();
        }

        /**
         * The policy version the user agreed to, 0 when none.
         */
        public int getAgreedVersion(Context ctx) {
            return isAgreed() ? storage.getVersion(ctx) : 0;
        }
    }
}
