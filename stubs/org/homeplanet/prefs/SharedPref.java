// Stand-in for the maker's preference library name org.homeplanet.prefs.SharedPref; reads the same
// store as org.homeplanet.storage.PrefsUtils.
package org.homeplanet.prefs;

import android.content.Context;

import org.homeplanet.storage.PrefsUtils;

public final class SharedPref {
    public static boolean getBoolean(Context context, String file, String key) {
        return PrefsUtils.getBoolean(context, file, key, false);
    }
}
