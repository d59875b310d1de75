/*
 * Lazily created singleton holding the night and day mode scripts, each read once from app assets
 * on the first request; contexts passed to later calls are ignored. getInstance is synchronized so
 * concurrent first calls build one instance.
 */
package com.lanvavik.browser.nightmode;

import android.content.Context;

import com.lanvavik.browser.utils.FileUtils;

public final class ModeScripts {
    private static ModeScripts instance;
    public String nightModeScript = "";
    public String dayModeScript = "";
    public int mode = 0;
    public boolean initialized = false;

    private ModeScripts(Context context) {
        nightModeScript = FileUtils.readAssetFile(context, "night_mode.js");
        dayModeScript = FileUtils.readAssetFile(context, "day_mode.js");
    }

    public static synchronized ModeScripts getInstance(Context context) {
        if (instance == null) {
            instance = new ModeScripts(context);
        }

        return instance;
    }
}
