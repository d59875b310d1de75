/*
 * Hands out IBinder objects by name and keeps each one in a static map, so repeated lookups skip
 * the cross-process call. Inside the process where SharedPrefProvider runs, useLocalBinders is
 * set, and binders come from the in-process sources. In other processes, getBinder asks the
 * provider through ContentResolver.call, and the provider answers from those same local sources. A
 * cached binder whose hosting process has died is looked up again.
 */
package com.lanvavik.browser.prefs;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class BinderCache {
    /*package*/static boolean useLocalBinders = false;

    /**
     * Keyed by the requested name; every access is synchronized on the map itself, and only
     * non-null binders are stored.
     */
    private static final HashMap<String, IBinder> binderCache = new HashMap<String, IBinder>();

    private static final List<BinderSource> localSources = new ArrayList<BinderSource>();

    // bundle key under which the binder is passed
    /*package*/static final String BINDER_KEY = "bd";

    private static Uri preferencesUri = Uri.parse("content://com.apus.web.browser.pro.sharepref");

    public interface BinderSource {
        public IBinder getBinder();
    }

    /**
     * Returns null when no binder can be obtained, including when the provider call throws, so
     * callers must check the result.
     */
    public static IBinder getBinder(Context context, String name) {

        IBinder binder = null;

        synchronized (binderCache) {
            binder = binderCache.get(name);
        }

        // isBinderAlive turns false once the hosting process dies, so a stale cached entry
        // triggers a fresh lookup instead of being returned.
        if (binder == null || !binder.isBinderAlive()) {
            if (useLocalBinders) {
                binder = getLocalBinder(name);
            } else {
                try {
                    Bundle binderBundle = context.getContentResolver().call(preferencesUri,
                            SharedPrefProvider.GET_BINDER, name, null);
                    if (binderBundle != null) {
                        // Bundle.getBinder exists from API 18. Older releases receive the binder
                        // wrapped in a BinderParcel, and the class loader must be set before
                        // unparceling it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            binder = binderBundle.getBinder(BINDER_KEY);
                        } else {
                            binderBundle.setClassLoader(BinderParcel.class.getClassLoader());
                            binder = ((BinderParcel) binderBundle.getParcelable(BINDER_KEY)).binder;
                        }
                    } else {
                        binder = null;
                    }
                } catch (Exception e) {
                    binder = null;
                }

                if (binder != null) {
                    synchronized (binderCache) {
                        binderCache.put(name, binder);
                    }
                }
            }
        }

        return binder;
    }

    /*package*/static IBinder getLocalBinder(String name) {
        IBinder ret = null;

        // The first source in list order that returns a non-null binder wins; the name only
        // selects the cache slot, not the source.
        Iterator<BinderSource> iteSources = localSources.iterator();
        while (iteSources.hasNext()) {
            ret = iteSources.next().getBinder();
            if (ret != null) {
                break;
            }
        }

        if (ret != null) {
            synchronized (binderCache) {
                binderCache.put(name, ret);
            }
        }

        return ret;
    }
}
