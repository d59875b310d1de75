/*
 * NoxConfig for the browser: the download page URL comes from remote properties with a fixed
 * fallback, and each getUpdateListener call returns a new NewVersionFlagSetter.
 */
package com.selvivo.browser.sdk;

import com.miralor.NoxConfig;

public final class BrowserNoxConfig extends NoxConfig {
    @Override
    public final String getDownloadPageUrl() {
        return org.welmero.RemoteProps.get("Sj883G", "http://www.vendor.example/en/browser/");
    }

    @Override
    public final com.miralor.UpdateListener getUpdateListener() {
        return new NewVersionFlagSetter();
    }
}
