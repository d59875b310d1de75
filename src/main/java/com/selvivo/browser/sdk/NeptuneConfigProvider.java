package com.selvivo.browser.sdk;

import org.welmero.NeptuneConfig;
import org.welmero.extention.PlanetNeptune;

/**
 * Hands the remote-config SDK the browser's config, for the process the SDK works in.
 */
public final class NeptuneConfigProvider implements PlanetNeptune.ConfigProvider {
    private final String processName;

    public NeptuneConfigProvider(String processName) {
        this.processName = processName;
    }

    @Override
    public final NeptuneConfig getConfig() {
        return new DefaultNeptuneConfig(processName);
    }
}
