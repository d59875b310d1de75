package com.lanvavik.launcher.brightness.config;

import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;

/**
 * The device's screen brightness limits and whether it offers automatic brightness.
 */
public final class AutoBrightnessConfig {
    private static AutoBrightnessConfig instance = null;

    public final Context context;
    public final boolean autoModeSupported;
    public final int minBrightness;
    public final int maxBrightness = 255;

    private AutoBrightnessConfig(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final Resources system = Resources.getSystem();
        final int autoId = system.getIdentifier("config_automatic_brightness_available", "bool", "android");
        autoModeSupported = autoId == 0 || system.getBoolean(autoId);
        final int minId = system.getIdentifier("config_screenBrightnessSettingMinimum", "integer", "android");
        final int min = minId != 0 ? system.getInteger(minId) : 10;
        minBrightness = min > 0 && min < maxBrightness ? min : 10;
    }

    public static synchronized AutoBrightnessConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AutoBrightnessConfig(context);
        }
        return instance;
    }

    public int getBrightnessRange() {
        return maxBrightness - minBrightness;
    }

    /**
     * The system brightness above the minimum, in [0, range].
     */
    public int getCurrentBrightness() {
        final int value = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
                maxBrightness);
        return Math.max(0, Math.min(value, maxBrightness) - minBrightness);
    }

    /**
     * Turns the system's automatic brightness on or off; writing needs WRITE_SETTINGS, and a
     * refused write leaves the mode as it was.
     */
    public void setAutoBrightnessMode(Context context, boolean auto) {
        if (!autoModeSupported) {
            return;
        }
        try {
            Settings.System.putInt(context.getApplicationContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE, auto ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
                            : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        } catch (Exception e) {
        }
    }
}
