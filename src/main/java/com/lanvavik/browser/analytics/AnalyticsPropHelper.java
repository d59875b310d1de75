package com.lanvavik.browser.analytics;

import com.lanvavik.browser.app.ApusBrowserApplication;

import org.obvabex.common.config.PlainPropertyConfig;

import stats.core.StatsSdk;

/**
 * Analytics settings from the remote-config file alex.prop, reloaded when the file is updated. A
 * config that switches analytics off ("enable" = 0) puts the analytics SDK in strict mode, where it
 * records nothing; the user's own analytics switch is left as it is.
 */
public final class AnalyticsPropHelper {
    private static PlainPropertyConfig props;

    public static synchronized void loadProps() {
        if (props == null) {
            props = new PlainPropertyConfig(ApusBrowserApplication.appContext, "alex.prop");
        } else {
            props.reload();
        }
    }

    public static synchronized void applyProps() {
        // Only ever switches off, so a strict mode the consent SDK asked for stays on.
        if (props != null && props.getInt("enable", 1) == 0) {
            StatsSdk.setStrictMode(true);
        }
    }
}
