/*
 * Opens the "account" preference file through the application context in multi-process mode;
 * package-private, so only this package reads it.
 */
package com.lanvavik.browser.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class AccountPrefs {
    static SharedPreferences getPrefs(Context ctx) {
        return ctx.getApplicationContext().getSharedPreferences("account",
                Context.MODE_MULTI_PROCESS);
    }
}
