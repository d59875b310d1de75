// Stand-in for the crash-reporting SDK's app config (org.hera.crash.CrashConfig).
package org.hera.crash;

import android.content.Context;

public abstract class CrashConfig {
    public final Context context;
    public final String appName;
    public final String version;
    public final String tag;
    public final Options options = new Options();

    public CrashConfig(Context context, String appName, String version, String tag) {
        this.context = context;
        this.appName = appName;
        this.version = version;
        this.tag = tag;
    }

    protected abstract String getUploadUrl();

    public abstract String getClientId();

    public abstract String getChannelId();

    protected abstract CrashLogReporter getLogReporter();

    public final String uploadUrl() {
        return getUploadUrl();
    }

    public final CrashLogReporter logReporter() {
        return getLogReporter();
    }

    public static final class Options {
        public CrashCallback callback;
    }
}
