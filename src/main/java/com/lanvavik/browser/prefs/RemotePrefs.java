/*
 * Reads and writes single long and boolean values in a named preference file of another process,
 * going through SharedPrefProvider. Each call builds a URI from the provider's put or get base,
 * the type and the file name. For example, getLong(ctx, "k", "f") queries .../get/long/f, with "k"
 * as the selection and the default as sortOrder. Writes go through update with one ContentValues
 * entry.
 */
package com.lanvavik.browser.prefs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class RemotePrefs {
    public static void putLong(Context context, String key, String prefFile, long value) {

        ContentValues values = new ContentValues();
        values.put(key, value);

        StringBuilder uriString = new StringBuilder(128);
        uriString.append(SharedPrefProvider.prefUriPut.toString());
        uriString.append("/long/");
        uriString.append(prefFile);

        context.getContentResolver().update(Uri.parse(uriString.toString()), values, null, null);
    }

    public static long getLong(Context context, String key, String prefFile) {

        Uri uri;
        {
            StringBuilder uriString = new StringBuilder(128);
            uriString.append(SharedPrefProvider.prefUriGet.toString());
            uriString.append("/long/");
            uriString.append(prefFile);

            uri = Uri.parse(uriString.toString());
        }

        // The default travels as the sortOrder string, which the provider parses back; for longs
        // it is always "0".
        Cursor c = context.getContentResolver()
                .query(uri, null, key, null, String.valueOf(0));
        try {

            // A null cursor, as when the provider cannot be resolved, or an empty one falls
            // through to the 0 at the end.
            if (c != null && c.moveToFirst()) {
                return c.getLong(0);
            }
        } finally {

            // The cursor is closed on every path, including the early return.
            if (c != null) {
                c.close();
            }
        }

        return 0;
    }

    public static void putBoolean(Context context, String key, String prefFile, boolean value) {

        ContentValues values = new ContentValues();
        values.put(key, Boolean.valueOf(value));

        StringBuilder uriString = new StringBuilder(128);
        uriString.append(SharedPrefProvider.prefUriPut.toString());
        uriString.append("/boolean/");
        uriString.append(prefFile);

        context.getContentResolver().update(Uri.parse(uriString.toString()), values, null, null);
    }

    public static boolean getBoolean(Context context,
                                     String key, String prefFile, boolean defaultValue) {

        Uri uri;
        {
            StringBuilder uriString = new StringBuilder(128);
            uriString.append(SharedPrefProvider.prefUriGet.toString());
            uriString.append("/boolean/");
            uriString.append(prefFile);

            uri = Uri.parse(uriString.toString());
        }

        Cursor c = context.getContentResolver()
                .query(uri, null, key, null, String.valueOf(defaultValue));
        try {

            if (c != null && c.moveToFirst()) {
                // The provider returns booleans as text, so the string is parsed back; anything
                // other than "true" (case-insensitive) parses as false.
                defaultValue = Boolean.valueOf(c.getString(0));
            }
        } finally {

            if (c != null) {
                c.close();
            }
        }
        return defaultValue;
    }
}
