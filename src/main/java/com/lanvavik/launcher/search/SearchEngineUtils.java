/*
 * Static helpers for the search screens: storing and reading the chosen engine key in shared
 * preferences, comparing keys without regard to case, turning an engine's colour string into an
 * ARGB int, and checking for and launching a system speech recognizer.
 */
package com.lanvavik.launcher.search;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

import com.lanvavik.launcher.search.lib.SEInfo;

public final class SearchEngineUtils {

    /**
     * Both keys must be non-null because each one is case-converted; using Locale.US keeps the
     * result independent of the device locale.
     */
    public static final boolean equalsIgnoreCase(String key1, String key2) {
        return TextUtils.equals(key1.toLowerCase(Locale.US), key2.toLowerCase
                (Locale.US))
                || TextUtils.equals(key1.toUpperCase(Locale.US), key2.toUpperCase
                (Locale.US));
    }

    /**
     * Returns an empty string when no engine has been saved; both list adapters treat that as the
     * first engine being selected.
     */
    public static final String getSearchEngineKey(Context context) {
        SharedPreferences sp = context.getSharedPreferences("browser_default",
                Context.MODE_MULTI_PROCESS);
        return sp.getString("key_search_engine_key_new", "");
    }

    public static final void saveSearchEngineKey(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("browser_default",
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("key_search_engine_key_new", key);
        editor.apply();
    }


    /**
     * Expects exactly eight hex digits, alpha first and then RGB; for example, 80FF0000 gives
     * alpha 0x80 over red, 0x80FF0000. Any other length, or RGB digits that fail to parse, leaves
     * the opaque black default, and the long is then narrowed to the 32-bit colour int.
     */
    private static int parseHexColor(String hexColor) {
        long UNKNOWN_COLOR = 0xff000000;
        long color = UNKNOWN_COLOR;
        if (UNKNOWN_COLOR == 0xFFFFFFFF) {
            color = 0xff000000;
        }

        try {
            if (!TextUtils.isEmpty(hexColor) && hexColor.length() == 8) {
                String alpha = hexColor.substring(0, 2);
                String hex = hexColor.substring(2);
                color = Long.parseLong(hex, 16);
                color = color | Long.parseLong(alpha, 16) << 24;
            }
        } catch (Throwable t) {

        }
        return (int) color;
    }

    /**
     * The string must split on '#' into exactly two pieces, and only the piece before the '#' is
     * parsed; any other shape returns opaque black. A null colorStr throws.
     */
    public static final int parseColor(String colorStr) {
        final String[] strArray = colorStr.split("#");
        if (strArray.length != 2) {
            return 0xff000000;
        }

        return SearchEngineUtils.parseHexColor(strArray[0]);
    }

    public static final void saveSearchEngine(Context context, SEInfo engine) {
        SearchEngineUtils.saveSearchEngineKey(context, engine.key);
    }

    /**
     * 语音搜索功能是否可用
     */
    public static final boolean isVoiceSearchAvailable(Context context) {
        try {
            final Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent
                    .LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
            // True when at least one installed activity resolves the speech-recognition intent;
            // any exception counts as unavailable.
            final List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities
                    (intent, 0);
            return activities != null && !activities.isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 开始语音搜索
     */
    public static final void startVoiceSearch(Activity activity) {
        try {
            final Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent
                    .LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
            // 4101 is the request code the calling activity receives in onActivityResult; if no
            // recognizer is installed, nothing happens.
            activity.startActivityForResult(intent, 4101);
        } catch (ActivityNotFoundException e) {
            // No installed app had handled the intent
        } catch (Exception e) {
        }
    }

}
