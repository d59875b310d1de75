// Stand-in for the device-fingerprint library's entry (cn.shuzilm.core.Main). It keeps the data it is
// given; the fingerprint service is not part of this build, so a check (go) does nothing.
package cn.shuzilm.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class Main {
    private static final Map<String, String> data = new HashMap<>();

    public static synchronized void setData(String key, String value) {
        data.put(key, value);
    }

    public static synchronized void go(Context context, String name, String extra) {
    }
}
