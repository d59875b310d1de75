/*
 * Converts between a 0-100 percent and the brightness range held by AutoBrightnessConfig, and
 * applies the result either to the system setting or to one window. Both setters map a percent the
 * same way and then clamp it to [minBrightness, maxBrightness]. isAutoBrightness reads the system
 * brightness mode only when the config reports that auto mode is supported.
 */
package com.lanvavik.nativenews.brightness;

import android.content.Context;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.lanvavik.launcher.brightness.config.AutoBrightnessConfig;

public final class BrightnessUtils {

    public static boolean isAutoBrightness(Context context) {
        // Stays false when the config reports no auto mode, so callers treat such devices as
        // manual.
        boolean autoBrightness = false;
        AutoBrightnessConfig autoConfig = AutoBrightnessConfig.getInstance(context);
        if (autoConfig.autoModeSupported) {
            // A missing setting defaults to manual mode, so only an explicit automatic value gives
            // true.
            autoBrightness = Settings.System.getInt(autoConfig.context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
                    == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        }

        return autoBrightness;
    }

    /**
     * Maps a 0-100 percent onto [min, max]: range 245, min 10, percent 50 gives 245*50/100+10 = 132.
     */
    public static void setSystemBrightness(Context context, int percent) {
        AutoBrightnessConfig autoConfig = AutoBrightnessConfig.getInstance(context);
        int value = (AutoBrightnessConfig.getInstance(context).getBrightnessRange() * percent) / 100
                + autoConfig.minBrightness;
        // The clamp handles percents outside 0-100: with range 245 and min 10, percent -10 gives
        // 245*-10/100+10 = -14, which is raised to 10.
        if (value < autoConfig.minBrightness) {
            value = autoConfig.minBrightness;
        }
        if (value > autoConfig.maxBrightness) {
            value = autoConfig.maxBrightness;
        }

        // Writing system settings can throw, for instance a SecurityException when the app may not
        // write settings; the exception is dropped and the stored brightness stays as it was.
        try {
            Settings.System.putInt(context.getApplicationContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, value);
        } catch (Exception e) {
        }
    }

    public static int getBrightnessPercent(Context context) {
        return (AutoBrightnessConfig.getInstance(context).getCurrentBrightness() * 100)
                / AutoBrightnessConfig.getInstance(context).getBrightnessRange();
    }

    public static void setWindowBrightness(Context context, Window window, int percent) {
        AutoBrightnessConfig autoConfig = AutoBrightnessConfig.getInstance(context);
        int brightness = AutoBrightnessConfig.getInstance(context).getBrightnessRange() * percent / 100
                + autoConfig.minBrightness;
        final int min = autoConfig.minBrightness;
        final int max = autoConfig.maxBrightness;

        if (brightness < min) {
            brightness = min;
        }

        if (brightness > max) {
            brightness = max;
        }
        // The window takes a 0.0-1.0 fraction, so the clamped value is divided by max: with max
        // 255 and brightness 132, progress is about 0.52.
        float progress = (float) brightness / max;
        try {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.screenBrightness = progress;
            window.setAttributes(layoutParams);
        } catch (Exception e) {
        }
    }

}
