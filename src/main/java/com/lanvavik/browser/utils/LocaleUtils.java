/*
 * Reports a right-to-left locale only when the default locale's lowercased language code is
 * exactly "ar" or "fa". Any other language, or a missing one, yields false.
 */
package com.lanvavik.browser.utils;

import android.text.TextUtils;

import java.util.Locale;

public final class LocaleUtils {
    public static boolean isRtlLocale() {
        final String lang = getLocaleLang();

        if (TextUtils.isEmpty(lang)) {
            return false;
        }

        return TextUtils.equals(lang, "ar") || TextUtils.equals(lang, "fa");
    }

    private static String getLocaleLang() {
        final Locale locale = Locale.getDefault();

        if (locale == null) {
            return null;
        }

        final String lang = locale.getLanguage();
        if (TextUtils.isEmpty(lang)) {
            return null;
        }

        // Lowercasing lets the code match even if the locale reports it in another case.
        return lang.toLowerCase();
    }
}
