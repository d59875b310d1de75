/*
 * Opens the "shared_app" preference file through the application context, private to the app and
 * flagged for multi-process use.
 */
package com.lanvavik.browser.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedAppPrefs {
    public static SharedPreferences getPrefs(Context ctx) {
        return ctx.getApplicationContext().
                getSharedPreferences("shared_app", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }
}
