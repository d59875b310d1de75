// Stand-in for the maker's common library settings helper under its shipped name
// org.obvabex.common.e.j: "a" reads and "b" writes the SharedPrefs file "pref_fantasy"; b(context,
// action) names the consent SDK's record provider URI for that action.
package org.obvabex.common.e;

import android.content.Context;

import org.obvabex.common.utils.SharedPrefs;

public final class j {
    public static boolean a(Context context, String key) {
        return SharedPrefs.getBoolean(context, key, false);
    }

    public static String a(Context context, String key, String defValue) {
        return SharedPrefs.getString(context, key, defValue);
    }

    public static int a(Context context, String key, int defValue) {
        return SharedPrefs.getInt(context, key, defValue);
    }

    public static void b(Context context, String key, String value) {
        SharedPrefs.putString(context, key, value);
    }

    public static void b(Context context, String key, int value) {
        SharedPrefs.putInt(context, key, value);
    }

    public static void b(Context context, String key, boolean value) {
        SharedPrefs.putBoolean(context, key, value);
    }

    /**
     * For example "content://com.example.fantasy.records/query".
     */
    public static String b(Context context, String action) {
        return "content://" + context.getPackageName() + ".fantasy.records/" + action;
    }
}
