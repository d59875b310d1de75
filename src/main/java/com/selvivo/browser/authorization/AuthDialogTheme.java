/*
 * Maps the stored night-mode setting to the look shared by the authorization dialogs: backgrounds,
 * text colors and content alpha. Every method reads the setting afresh on each call, so a dialog
 * picks up a theme change only when it next builds its views.
 */
package com.selvivo.browser.authorization;

import android.content.Context;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.prefs.AppSettings;

public final class AuthDialogTheme {

    /**
     * Returns a drawable resource id, not a color, so callers pass it to setBackgroundResource;
     * getButtonBackground works the same way.
     */
    public static int getDialogBackground(Context context) {
        boolean isNightTheme = AppSettings.getInstance(context).nightMode;
        return isNightTheme ? R.drawable.view_bg_with_corner_2_normal_night
                : R.drawable.view_bg_with_corner_2_normal_day;
    }

    public static int getTitleTextColor(Context context) {
        boolean isNightTheme = AppSettings.getInstance(context).nightMode;
        // Unlike the background methods, the color is resolved here into an ARGB int ready for
        // setTextColor.
        int color = isNightTheme ? context.getResources().getColor(R.color.auth_dialog_title_text_color_theme_night) :
                context.getResources().getColor(R.color.auth_dialog_title_text_color_theme_day);
        return color;
    }

    public static int getSubtitleTextColor(Context context) {
        boolean isNightTheme = AppSettings.getInstance(context).nightMode;
        int color = isNightTheme ? context.getResources().getColor(R.color.auth_dialog_subtitle_text_color_theme_night) :
                context.getResources().getColor(R.color.auth_dialog_subtitle_text_color_theme_day);
        return color;
    }

    public static int getButtonBackground(Context context) {
        boolean isNightTheme = AppSettings.getInstance(context).nightMode;
        return isNightTheme ? R.drawable.selector_bg_white : R.drawable.selector_bg;
    }

    public static float getContentAlpha(Context context) {
        boolean isNightTheme = AppSettings.getInstance(context).nightMode;
        return isNightTheme ? 0.6f : 1.0f;
    }

}
