// Stand-in for the maker's common library preference helper (org.obvabex.common.prefs.PrefUtils): the
// "obvabex" preferences of SettingStore.
package org.obvabex.common.prefs;

import android.content.Context;

import org.obvabex.common.utils.SettingStore;

public final class PrefUtils {
    public static void setBoolean(Context context, String key, boolean value) {
        SettingStore.setBoolean(context, key, value);
    }
}
