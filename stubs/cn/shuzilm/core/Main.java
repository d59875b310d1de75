// Stand-in for the device-fingerprint library's entry (cn.shuzilm.core.Main). It keeps the data and
// settings it is given; the fingerprint service is not part of this build, so a check (go) only
// records which check was asked for.
package cn.shuzilm.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class Main {
    private static final Map<String, String> data = new HashMap<>();
    private static final Map<String, String> config = new HashMap<>();
    private static String lastCheck;

    public static synchronized void setData(String key, String value) {
        data.put(key, value);
    }

    public static synchronized void setConfig(String key, String value) {
        config.put(key, value);
    }

    public static synchronized void go(Context context, String name, String extra) {
        lastCheck = name;
    }
}
