package com.lanvavik.browser.app;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.launcher.utils.ColorUtils;

/**
 * Internal Theme Component
 * Applying either day or night theme from the app settings
 */
public abstract class ThemeBaseActivity extends ProcessBaseActivity {
    /**
     * Holds the application context, not this activity.
     */
    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        ColorUtils.applyWindowStyle(getWindow(), AppSettings.getInstance(context).fullscreenMode);
        // Applied inside onCreate, so subclasses must set their content view after calling
        // super.onCreate.
        setTheme(AppSettings.getInstance(context).nightMode ? R.style.ThemeNight : R.style.ThemeDay);
    }

    @Override
    protected void onStart() {
        super.onStart();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so this animation pair applies to the exit.
        overridePendingTransition(R.anim.window_enter_anim, R.anim.window_exit_anim);
    }
}
