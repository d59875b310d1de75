package com.taldario.lock.weather.other;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Boolean flags of the weather library, kept in its own preferences file.
 */
public final class PrefUtils {
    private static final String PREFS = "weather_flags";

    private PrefUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean getFlag(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    /**
     * Whether the flag was ever stored.
     */
    public static boolean hasFlag(Context context, String key) {
        return prefs(context).contains(key);
    }

    public static void putFlag(Context context, String key) {
        prefs(context).edit().putBoolean(key, true).apply();
    }
}
