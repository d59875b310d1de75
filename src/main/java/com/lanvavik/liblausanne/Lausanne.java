/*
 * Holds a 16-byte direct buffer and declares native entry points. The package-private constructor
 * calls native a() once and discards any Throwable it throws, so construction still succeeds when
 * the native call fails.
 */
package com.lanvavik.liblausanne;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

public class Lausanne {
    public ByteBuffer s = ByteBuffer.allocateDirect(16);

    Lausanne() {
        try {
            a();
        } catch (Throwable ignored) {
        }
    }

    private native long a();

    public static native int d(String str, int group);

    private static native void e(Method target, Class<?> clazz, Method target2);

    private static native void f(Field field);

    private static native boolean init(boolean b, int sum);

    public native int b(ByteBuffer buffer, String path);

    public native int c(String src, String dst);
}
