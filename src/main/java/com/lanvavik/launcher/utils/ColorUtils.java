package com.lanvavik.launcher.utils;

import android.view.Window;
import android.view.WindowManager;

import com.lanvavik.launcher.search.SearchEngineUtils;

public final class ColorUtils {
    /**
     * Server colours come as "AARRGGBB#AARRGGBB" (the first one is used, as for search engines)
     * or as a plain "AARRGGBB".
     */
    public static int parseColor(String color) {
        if (color != null && color.indexOf('#') < 0) {
            return SearchEngineUtils.parseColor(color + "#" + color);
        }
        return SearchEngineUtils.parseColor(color);
    }

    /**
     * Shows or hides the status bar for the window, following the full-screen setting.
     */
    public static void applyWindowStyle(Window window, boolean fullscreen) {
        if (fullscreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
