// Stand-in for the maker's common library setting store (org.obvabex.common.utils.SettingStore): the
// "obvabex" preferences.
package org.obvabex.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class SettingStore {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("obvabex", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
