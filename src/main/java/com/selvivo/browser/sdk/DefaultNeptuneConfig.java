/*
 * NeptuneConfig subclass that supplies fixed server hosts and paths, a fixed version string, a
 * client id taken from the application context, and a logger that forwards events to the analytics
 * event log. The key given to the constructor is passed straight to the superclass.
 */
package com.selvivo.browser.sdk;

import android.os.Bundle;

import com.lanvavik.browser.app.ApusBrowserApplication;

import org.obvabex.common.utils.DeviceInfo;
import org.welmero.NeptuneConfig;
import org.welmero.bean.ServerConfig;

public final class DefaultNeptuneConfig extends NeptuneConfig {
    public DefaultNeptuneConfig(String key) {
        super(key);
    }

    @Override
    public final ServerConfig getServerConfig() {
        // A new ServerConfig is built on every call: two base hosts followed by three request
        // paths.
        return new ServerConfig("https://r.vendor.example", "https://u.vendor.example", "/v1/r/ra", "/v2/c/u", "/v2/f/u");
    }

    @Override
    public final String getVersion() {
        return "1.0.0.1007";
    }

    @Override
    public final String getClientId() {
        // Reads the static application context, so that context must be set before this is called.
        return DeviceInfo.getClientId(ApusBrowserApplication.appContext);
    }

    @Override
    protected final org.welmero.log.EventLogger createLogger() {
        // Each event is logged under its action name, with the int value and the bundle passed
        // through unchanged.
        return new org.welmero.log.EventLogger() {
            @Override
            public final void log(int value, String action, Bundle bundle) {
                org.alex.analytics.biz.core.event.AnalyticsEventLog.of(action).log(value, bundle);
            }
        };
    }
}
