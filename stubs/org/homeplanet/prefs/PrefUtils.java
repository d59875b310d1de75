// Stand-in for the maker's preference library name org.homeplanet.prefs.PrefUtils; writes the same store as
// org.homeplanet.storage.PrefsUtils.
package org.homeplanet.prefs;

import android.content.Context;

import org.homeplanet.storage.PrefsUtils;

public final class PrefUtils {
    public static void putBoolean(Context context, String file, String key, boolean value) {
        PrefsUtils.putBoolean(context, file, key, value);
    }
}
