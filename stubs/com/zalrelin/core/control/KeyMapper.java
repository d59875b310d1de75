// Stand-in for the consent SDK's key names (com.zalrelin.core.control.KeyMapper): the "pref_fantasy"
// keys and cache file names for a control. Setting "1" is the agreement ("p_k_fan_ag").
package com.zalrelin.core.control;

import android.text.TextUtils;

public final class KeyMapper {
    public static String settingKey(String controlName) {
        if (TextUtils.isEmpty(controlName)) {
            return null;
        }
        return "1".equals(controlName) ? "p_k_fan_ag" : "p_k_fan_b_" + controlName;
    }

    public static String stringKey(String controlName) {
        return TextUtils.isEmpty(controlName) ? null : "p_k_fan_s_" + controlName;
    }

    public static String intKey(String controlName) {
        return TextUtils.isEmpty(controlName) ? null : "p_k_fan_i_" + controlName;
    }

    /**
     * The per-user cache file name, with %s for the user part.
     */
    public static String webCacheFormat(String webCacheName) {
        return TextUtils.isEmpty(webCacheName) ? null : "fan_wc_" + webCacheName + "_%s";
    }

    public static String webCacheFallback(String webCacheName) {
        return TextUtils.isEmpty(webCacheName) ? null : "fan_wc_" + webCacheName;
    }
}
