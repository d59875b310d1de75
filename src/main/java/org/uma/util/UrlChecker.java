package org.uma.util;

import android.text.TextUtils;
import android.util.Patterns;

public final class UrlChecker {
    /**
     * True when the text is a web address such as "example.com/a" or "https://example.com", as
     * opposed to a plain key like "news".
     */
    public static boolean isUrl(String text) {
        return !TextUtils.isEmpty(text) && Patterns.WEB_URL.matcher(text.trim()).matches();
    }
}
