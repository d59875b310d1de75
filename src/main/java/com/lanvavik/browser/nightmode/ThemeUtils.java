/*
 * Static helpers that switch the launcher's auto-brightness setting on or off and style icons,
 * backgrounds and text for day or night. Each styling helper picks one of two fixed values from
 * the night mode flag.
 */
package com.lanvavik.browser.nightmode;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.launcher.brightness.config.AutoBrightnessConfig;

public final class ThemeUtils {
    public static void enableAutoBrightness(Context context) {
        AutoBrightnessConfig.getInstance(context).setAutoBrightnessMode(context, true);
    }

    public static void disableAutoBrightness(Context context) {
        AutoBrightnessConfig.getInstance(context).setAutoBrightnessMode(context, false);
    }

    public static final void applyImageTint(ImageView iconView, boolean nightMode) {
        // Clearing first drops any earlier filter before the multiply tint for the current mode is
        // set; the icon's background is then matched to the same mode.
        iconView.clearColorFilter();
        iconView.setColorFilter(nightMode ? 0x80919EA9 : 0x80444444, PorterDuff.Mode.MULTIPLY);
        applyViewBackground(iconView, nightMode);
    }

    public static final void applyViewBackground(View view, boolean nightMode) {
        if (nightMode) {
            view.setBackgroundResource(R.drawable.selector_bg_white);
        } else {
            view.setBackgroundResource(R.drawable.selector_bg);
        }
    }

    public static final void applyTextColor(TextView textView, boolean nightMode) {
        if (nightMode) {
            textView.setTextColor(0xFF919EA9);
        } else {
            textView.setTextColor(0xFF444444);
        }
    }
}
