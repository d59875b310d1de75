/*
 * Loads the "rx" native library and folds three native checks into one boolean: a(Context) and
 * b(Method) must return positive values and c() must return zero. The b check receives the
 * reflected Method of the native method a itself.
 */
package com.dorvotix.rx;

import android.content.Context;

import java.lang.reflect.Method;

public class Rx {
    public static native int a(Context context);

    private static native int b(Method method);

    private static int queryNativeStatus() {
        try {
            // hands the Method of the native a(Context) to native code
            Method m = Rx.class.getDeclaredMethod("a", Context.class);
            return b(m);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public static native int c();

    public static boolean isAvailable(Context context) {
        LibraryLoader.loadLibrary(context, "rx");
        boolean loaded;
        try {
            // && short-circuits, so a non-positive a(context) skips the other two native calls;
            // any throwable, including a link error when the library failed to load, is rethrown
            // as a RuntimeException carrying only its message.
            loaded = (a(context) > 0) && (queryNativeStatus() > 0)
                    && (c() == 0);
        } catch (Throwable e) {
            throw new RuntimeException(e.getMessage());
        }
        return loaded;
    }
}
