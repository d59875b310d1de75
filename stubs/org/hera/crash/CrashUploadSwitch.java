// Stand-in for the crash-reporting SDK's user switch (org.hera.crash.CrashUploadSwitch): whether crash
// reports may be sent, read back through crash.config.CrashUploadSettings.
package org.hera.crash;

import android.content.Context;

public final class CrashUploadSwitch {
    public static void setEnabled(Context context, boolean enabled) {
        context.getSharedPreferences("crash_upload", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS)
                .edit().putBoolean("enabled", enabled).commit();
    }
}
