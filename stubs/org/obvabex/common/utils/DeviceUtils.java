// Stand-in for the maker's common library device helper (org.obvabex.common.utils.DeviceUtils).
package org.obvabex.common.utils;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public final class DeviceUtils {
    /**
     * The device model key, e.g. "samsung_sm-g960f", as used in per-device config entries.
     */
    public static String getDeviceKey(Context context) {
        return (Build.MANUFACTURER + "_" + Build.MODEL).toLowerCase(Locale.US).replace(' ', '_');
    }
}
