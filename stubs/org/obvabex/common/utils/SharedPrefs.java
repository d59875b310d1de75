// Stand-in for the maker's common library preference store (org.obvabex.common.utils.SharedPrefs):
// the SDK settings file "pref_fantasy" that the consent storage also reads, and the shared file
// "obvabex_common" (Common).
package org.obvabex.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPrefs {
    static final String FILE = "pref_fantasy";

    static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context, FILE).getBoolean(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context, FILE).getInt(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context, FILE).getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context, FILE).edit().putBoolean(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context, FILE).edit().putInt(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        prefs(context, FILE).edit().putString(key, value).apply();
    }

    public static final class Common {
        private static final String FILE = "obvabex_common";

        public static String getString(Context context, String key, String defValue) {
            return prefs(context, FILE).getString(key, defValue);
        }

        public static void putString(Context context, String key, String value) {
            prefs(context, FILE).edit().putString(key, value).apply();
        }
    }
}
