package com.lanvavik.browser.search;

import android.content.Context;

import com.lanvavik.launcher.config.LauncherPrefs;

public final class SearchHostProvider {
    public static final String getSearchHost(Context context) {
        LauncherPrefs prefs = LauncherPrefs.getInstance(context);
        // alternates between the "...host1" and "...host2" entries depending on the current time
        String key = "search.coolplay.host" + ((System.currentTimeMillis() % 2L) + 1L);

        // getProperty returns null when the chosen key is missing; the other host key is not tried
        // as a fallback.
        return prefs.getString(key);
    }
}
