/*
 * Turns a byte count into short text: the value is divided by 1024 while it stays above 900, up to
 * PB, and is then formatted with the default locale and the unit appended.
 */
package com.lanvavik.browser.utils;

import java.text.NumberFormat;
import java.util.Locale;

public final class FileSizeFormatter {
    public final static java.util.Random random = new java.util.Random();
    public static NumberFormat numberFormat;

    static {
        numberFormat = NumberFormat.getInstance(Locale.US);
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);
    }

    public static String formatSize(long size) {
        String suffix = "B";
        float fSize = size;
        // The threshold is 900, not 1024, so a unit steps up early: 1000 bytes → 1000/1024 ≈ 0.977
        // → "0.98KB".
        if (fSize > 900) {
            suffix = "KB";
            fSize /= 1024;
        }
        if (fSize > 900) {
            suffix = "MB";
            fSize /= 1024;
        }
        if (fSize > 900) {
            suffix = "GB";
            fSize /= 1024;
        }
        if (fSize > 900) {
            suffix = "TB";
            fSize /= 1024;
        }
        if (fSize > 900) {
            suffix = "PB";
            fSize /= 1024;
        }
        final Locale defaultLocale = Locale.getDefault();
        String result;
        // Values below 100 keep two decimals, and 100 or more keep none. For example, 150000 bytes
        // → 146.48 → "146KB".
        if (fSize < 1) {
            result = String.format(defaultLocale, "%.2f", fSize);
        } else if (fSize < 10) {
            result = String.format(defaultLocale, "%.2f", fSize);
        } else if (fSize < 100) {
            result = String.format(defaultLocale, "%.2f", fSize);
        } else {
            result = String.format(defaultLocale, "%.0f", fSize);
        }

        // The unit goes straight after the number with no space. It passes through String.format
        // as a format string, which leaves it unchanged because none of the suffixes contains %.
        result += String.format(defaultLocale, suffix);
        return result;
    }
}
