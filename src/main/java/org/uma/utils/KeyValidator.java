package org.uma.utils;

import android.text.TextUtils;

import org.uma.util.UrlChecker;

public final class KeyValidator {
    /**
     * A site key is valid when it names a listed site; keys of sites added from history are their
     * URLs and are not.
     */
    public static boolean isValid(String key) {
        return !TextUtils.isEmpty(key) && !UrlChecker.isUrl(key);
    }
}
