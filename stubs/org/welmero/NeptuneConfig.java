// Stand-in for the remote-config SDK's app config (org.welmero.NeptuneConfig).
package org.welmero;

import org.welmero.bean.ServerConfig;
import org.welmero.log.EventLogger;

public abstract class NeptuneConfig {
    /**
     * The process the SDK does its work in.
     */
    public final String processName;
    private EventLogger logger;

    public NeptuneConfig(String processName) {
        this.processName = processName;
    }

    public abstract ServerConfig getServerConfig();

    public abstract String getVersion();

    public abstract String getClientId();

    protected abstract EventLogger createLogger();

    public final synchronized EventLogger getLogger() {
        if (logger == null) {
            logger = createLogger();
        }
        return logger;
    }
}
