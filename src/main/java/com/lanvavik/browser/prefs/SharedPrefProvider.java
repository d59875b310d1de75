/*
 * Serves the preference files of its own process to other processes through content URIs, and
 * hands out binders through call. Paths take the form action/type/file. query handles "get",
 * update handles "put", and delete handles "clear/file". The type segment must be a key of
 * typeCodes. RemotePrefs builds these URIs on the client side, and BinderCache uses call with
 * GET_BINDER. onCreate marks BinderCache so that, inside this process, binders come from local
 * sources instead of a call back into this provider.
 */
package com.lanvavik.browser.prefs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SharedPrefProvider extends ContentProvider {
    /**
     * Base path for writes; RemotePrefs appends "/type/file" to form paths such as put/boolean/f.
     */
    static final Uri prefUriPut = Uri.parse("content://com.apus.web.browser.pro.sharepref/put");

    static final Uri prefUriGet = Uri.parse("content://com.apus.web.browser.pro.sharepref/get");

    /**
     * Registers only the bare put and get paths; the handlers below parse the path segments
     * themselves.
     */
    static final UriMatcher uriMatcher;

    /**
     * Maps the type segment to a code. A segment missing from this map makes query return null and
     * update return -2.
     */
    static final HashMap<String, Integer> typeCodes;

    static final int CODE_TYPE_STRING = 202;

    static final int CODE_TYPE_INTEGER = 201;

    static final int CODE_TYPE_LONG = 200;

    static final int CODE_TYPE_BOOLEAN = 203;

    static final String AUTHORITY = "com.apus.web.browser.pro.sharepref";

    /**
     * Method name for call; BinderCache.getBinder passes the same constant.
     */
    static final String GET_BINDER = "gs";

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AUTHORITY, "put", 100);
        uriMatcher.addURI(AUTHORITY, "get", 101);
        typeCodes = new HashMap<>();
        typeCodes.put("string", CODE_TYPE_STRING);
        typeCodes.put("integer", CODE_TYPE_INTEGER);
        typeCodes.put("long", CODE_TYPE_LONG);
        typeCodes.put("boolean", CODE_TYPE_BOOLEAN);
    }

    /**
     * Expects clear/file. With a null selection, every key in the file is removed; otherwise only
     * the key named by selection is removed. Fewer than two segments give -1; any other first
     * segment does nothing and still returns 0.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int ret;
        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments.size() < 2) {
            ret = -1;
        } else {
            ret = 0;
            String prefName = pathSegments.get(1);
            if ("clear".equals(pathSegments.get(0))) {
                SharedPreferences.Editor editor = getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS).edit();
                if (selection == null) {
                    editor.clear();
                } else {
                    editor.remove(selection);
                }
                editor.commit();
            }
        }
        return ret;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // Runs in the hosting process when the provider is created, so from then on BinderCache in
        // that process resolves names locally instead of calling this provider.
        BinderCache.useLocalBinders = true;
        return true;
    }

    /**
     * Returns null for fewer than two segments, an unknown type, or a null selection; the
     * selection carries the key.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        MatrixCursor ret = null;
        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments.size() >= 2) {
            String action = pathSegments.get(0);
            Integer typeT = typeCodes.get(pathSegments.get(1));
            if (typeT != null && selection != null) {
                String prefName = null;
                if (pathSegments.size() >= 3) {
                    prefName = pathSegments.get(2);
                }
                Context context = getContext();
                // Throws a RuntimeException when the third segment is missing or empty, since a
                // file name is required.
                checkPrefName(prefName);
                SharedPreferences prefs = context.getSharedPreferences(prefName,
                        Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
                if (prefs != null) {
                    // A single-column cursor named "value" is returned for any known type, but a
                    // row is added only when the action is get.
                    ret = new MatrixCursor(new String[]{"value"});
                    int type = typeCodes.get(pathSegments.get(1));
                    if ("get".equals(action)) {
                        // the default value is passed in sortOrder
                        switch (type) {
                            case CODE_TYPE_STRING:
                                ret.addRow(new Object[]{prefs.getString(selection, sortOrder)});
                                break;
                            case CODE_TYPE_INTEGER:
                                // Integer and long defaults are parsed from sortOrder, so a null
                                // or non-numeric default throws NumberFormatException here.
                                ret.addRow(new Object[]{prefs.getInt(selection,
                                        Integer.valueOf(sortOrder))});
                                break;
                            case CODE_TYPE_LONG:
                                ret.addRow(new Object[]{prefs.getLong(selection,
                                        Long.valueOf(sortOrder))});
                                break;
                            case CODE_TYPE_BOOLEAN:
                                // Booleans go out as the strings "true" or "false", which
                                // RemotePrefs.getBoolean parses back.
                                ret.addRow(new Object[]{String.valueOf(prefs.getBoolean(selection,
                                        Boolean.valueOf(sortOrder)))});
                                break;
                        }
                    }
                }
            }
        }
        return ret;
    }

    private static boolean checkPrefName(String prefName) {
        if (TextUtils.isEmpty(prefName)) {
            throw new RuntimeException("prefName is empty." + "prefName=" + prefName);
        }
        return true;
    }

    /**
     * Returns -1 for fewer than two segments, -2 for an unknown type, -3 when values is empty and
     * -4 if no preferences object comes back. In every other case it returns 0, including when the
     * action is not put and nothing is written.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int ret;
        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments.size() < 2) {
            ret = -1;
        } else {
            String action = pathSegments.get(0);
            Integer typeT = typeCodes.get(pathSegments.get(1));
            if (typeT == null) {
                ret = -2;
            } else {
                // only the last key of the values is written
                String key = null;
                // Iterates to the end, so when several entries are present only the last key the
                // iteration yields is written.
                Iterator<String> iteKey = values.keySet().iterator();
                while (iteKey.hasNext()) {
                    key = iteKey.next();
                }
                if (key == null) {
                    ret = -3;
                } else {
                    String prefName = null;
                    if (pathSegments.size() >= 3) {
                        prefName = pathSegments.get(2);
                    }

                    Context context = getContext();
                    checkPrefName(prefName);
                    SharedPreferences prefs = context.getSharedPreferences(prefName,
                            Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
                    if (prefs == null) {
                        ret = -4;
                    } else {
                        SharedPreferences.Editor editor = prefs.edit();
                        int type = typeCodes.get(pathSegments.get(1));
                        if ("put".equals(action)) {
                            switch (type) {
                                case CODE_TYPE_STRING:
                                    editor.putString(key, values.getAsString(key));
                                    editor.commit();
                                    break;
                                case CODE_TYPE_INTEGER:
                                    // getAsInteger returns null for a value it cannot convert, and
                                    // unboxing that null throws.
                                    editor.putInt(key, values.getAsInteger(key));
                                    editor.commit();
                                    break;
                                case CODE_TYPE_LONG:
                                    editor.putLong(key, values.getAsLong(key));
                                    editor.commit();
                                    break;
                                case CODE_TYPE_BOOLEAN:
                                    // RemotePrefs.putBoolean stores a Boolean, which getAsBoolean
                                    // returns unchanged.
                                    editor.putBoolean(key, values.getAsBoolean(key));
                                    editor.commit();
                                    break;
                                default:
                            }
                        }
                        ret = 0;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Only GET_BINDER is handled, with arg as the binder name. The bundle holds the binder under
     * BINDER_KEY, stored directly from API 18 or wrapped in a BinderParcel before that. A missing
     * binder or any other method gives null.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle ret = null;
        if (GET_BINDER.equals(method)) {
            Context context = getContext();
            IBinder binder = BinderCache.getLocalBinder(arg);
            if (binder != null) {
                ret = new Bundle();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    ret.putBinder(BinderCache.BINDER_KEY, binder);
                } else {
                    ret.putParcelable(BinderCache.BINDER_KEY, new BinderParcel(binder));
                }
            }
        }

        return ret;
    }
}
