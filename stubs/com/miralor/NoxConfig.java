// Stand-in for the update SDK's app config (com.miralor.NoxConfig).
package com.miralor;

public abstract class NoxConfig {
    /**
     * Where users download a new version.
     */
    public abstract String getDownloadPageUrl();

    public abstract UpdateListener getUpdateListener();
}
