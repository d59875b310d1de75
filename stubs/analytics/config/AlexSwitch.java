// Stand-in for the analytics SDK's user switch (analytics.config.AlexSwitch): whether the user allows
// analytics, kept in the "alex_switch" preferences (on until the user turns it off).
package analytics.config;

import android.content.Context;

import stats.core.StatsSdk;

public final class AlexSwitch {
    private static boolean enabled = true;

    public static boolean isEnabled() {
        Context context = StatsSdk.getContext();
        return context == null ? enabled
                : context.getSharedPreferences("alex_switch", Context.MODE_PRIVATE).getBoolean("enabled", true);
    }

    public static void setEnabled(boolean on) {
        enabled = on;
        Context context = StatsSdk.getContext();
        if (context != null) {
            context.getSharedPreferences("alex_switch", Context.MODE_PRIVATE).edit().putBoolean("enabled", on).apply();
        }
    }
}
