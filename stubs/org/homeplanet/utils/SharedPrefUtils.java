// Stand-in for the maker's preference library name org.homeplanet.utils.SharedPrefUtils; writes the
// same store as org.homeplanet.storage.PrefsUtils.
package org.homeplanet.utils;

import android.content.Context;

import org.homeplanet.storage.PrefsUtils;

public final class SharedPrefUtils {
    /**
     * Nothing to prepare: every call goes straight to SharedPreferences.
     */
    public static void init() {
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        PrefsUtils.putBoolean(context, file, key, value);
    }
}
