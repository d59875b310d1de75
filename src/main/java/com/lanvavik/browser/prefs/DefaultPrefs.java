/*
 * Static helpers over the "default" preference file, opened through the application context with
 * MODE_MULTI_PROCESS. Each setter takes a fresh editor, writes one key and calls commit. Getters
 * pass the caller's default through, except getLong, which always falls back to 0.
 */
package com.lanvavik.browser.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class DefaultPrefs {
    public static SharedPreferences getPrefs(Context ctx) {
        return ctx.getApplicationContext().getSharedPreferences("default",
                Context.MODE_MULTI_PROCESS);
    }

    public static void setString(Context ctx, String key, String value) {
        SharedPreferences.Editor ed = getPrefs(ctx).edit();
        ed.putString(key, value);
        // commit blocks the calling thread until the write finishes, and its boolean result is not
        // passed back to callers.
        ed.commit();
    }

    public static String getString(Context ctx, String key, String def) {
        return getPrefs(ctx).getString(key, def);
    }

    public static void setBoolean(Context ctx, String key, boolean value) {
        SharedPreferences.Editor ed = getPrefs(ctx).edit();
        ed.putBoolean(key, value);
        ed.commit();
    }

    public static boolean getBoolean(Context ctx, String key, boolean def) {
        return getPrefs(ctx).getBoolean(key, def);
    }

    public static void setInt(Context ctx, String key, int value) {
        SharedPreferences.Editor ed = getPrefs(ctx).edit();
        ed.putInt(key, value);
        ed.commit();
    }

    public static int getInt(Context ctx, String key, int def) {
        return getPrefs(ctx).getInt(key, def);
    }

    /**
     * There is no default parameter, so a missing key and a stored 0 read the same.
     */
    public static long getLong(Context ctx, String key) {
        return getPrefs(ctx).getLong(key, 0L);
    }

    public static void setLong(Context ctx, String key, long value) {
        SharedPreferences.Editor ed = getPrefs(ctx).edit();
        ed.putLong(key, value);
        ed.commit();
    }
}
