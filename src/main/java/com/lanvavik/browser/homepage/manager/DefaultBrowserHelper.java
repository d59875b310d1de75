/*
 * Decides whether the prompt to make this app the default browser may be shown, from two
 * AppSettings values and a stored time of the last prompt; one process-wide instance holds the
 * application context.
 */
package com.lanvavik.browser.homepage.manager;

import android.content.Context;

import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.prefs.DefaultPrefs;

public final class DefaultBrowserHelper {
    private static DefaultBrowserHelper instance = null;
    public Context context;

    public static synchronized DefaultBrowserHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DefaultBrowserHelper(context);
        }
        return instance;
    }

    private DefaultBrowserHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 是否应该显示设为默认浏览器
     *
     * @return boolean
     */
    public final boolean shouldShowSetDefaultBrowser() {
        if (AppSettings.getInstance(context).isDefaultBrowser) {
            return false;
        }

        // 已提示过多次
        if (AppSettings.getInstance(context).defaultBrowserPromptCount > 1) {
            // Reached only when the count is 2 or more, so counts 0 and 1 go on to the time check.
            return false;
        }

        // 上次提示的时间
        long lastPromptTime = DefaultPrefs.getLong(context, "sp_key_last_show_set_default_browser_time");

        // 48小时
        final long MILLIS_48H = 48 * 60 * 60 * 1000;
        // 时间回拨，或已过48小时
        long now = System.currentTimeMillis();
        long delta = now - lastPromptTime;

        // Shows when 48 hours (172,800,000 ms) have passed, or when the stored time is not before
        // now, as after the clock was set back; a prompt 47 hours ago leaves delta under the limit
        // and returns false.
        return delta <= 0 || delta >= MILLIS_48H;
    }
}
