// Stand-in for the maker's preference library name org.homeplanet.sharedpref.SharedPref; reads and
// writes the same store as org.homeplanet.storage.PrefsUtils.
package org.homeplanet.sharedpref;

import android.content.Context;

import org.homeplanet.storage.PrefsUtils;

public final class SharedPref {
    public static boolean getBoolean(Context context, String file, String key) {
        return PrefsUtils.getBoolean(context, file, key, false);
    }

    public static void setBoolean(Context context, String file, String key, boolean value) {
        PrefsUtils.putBoolean(context, file, key, value);
    }
}
