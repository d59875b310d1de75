// Stand-in for the remote-config SDK's preferences (org.welmero.extention.NeptunePrefs): the file
// "neptuneplus_pref".
package org.welmero.extention;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

public final class NeptunePrefs {
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("neptuneplus_pref", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /**
     * Stores every String, long, int and boolean value of the bundle under its key.
     */
    public static void putAll(Context context, Bundle values) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (String key : values.keySet()) {
            Object value = values.get(key);
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            }
        }
        editor.apply();
    }
}
