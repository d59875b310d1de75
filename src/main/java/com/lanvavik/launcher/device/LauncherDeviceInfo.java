package com.lanvavik.launcher.device;

import android.os.Build;

import java.util.Locale;

public final class LauncherDeviceInfo {
    public static boolean isHuaweiDevice() {
        final String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
        return maker.contains("huawei") || maker.contains("honor");
    }

    /**
     * True unless the maker is known to replace the platform's app chooser with its own.
     */
    public static boolean isAospDevice() {
        final String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
        return !isHuaweiDevice() && !maker.contains("xiaomi") && !maker.contains("oppo") && !maker.contains("vivo")
                && !maker.contains("meizu");
    }
}
