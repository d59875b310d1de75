package com.selvivo.browser.sdk;

import com.miralor.NoxConfig;
import com.miralor.NoxSdk;

/**
 * Hands the update SDK the browser's config.
 */
public final class NoxInitCallback implements NoxSdk.InitCallback {
    @Override
    public final NoxConfig getConfig() {
        return new BrowserNoxConfig();
    }
}
