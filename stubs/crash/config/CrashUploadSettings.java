// Stand-in for the crash-reporting SDK's upload setting (crash.config.CrashUploadSettings): on until the
// user turns it off with org.hera.crash.CrashUploadSwitch.
package crash.config;

import android.content.Context;

public final class CrashUploadSettings {
    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences("crash_upload", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS)
                .getBoolean("enabled", true);
    }
}
