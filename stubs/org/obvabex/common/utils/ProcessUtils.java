// Stand-in for the maker's common library process helper (org.obvabex.common.utils.ProcessUtils).
package org.obvabex.common.utils;

import android.app.Application;
import android.os.Build;

import java.io.FileInputStream;

public final class ProcessUtils {
    private static String processName;

    /**
     * The name of the current process, e.g. "com.example" or "com.example:core"; null if unknown.
     */
    public static String getProcessName() {
        if (processName == null) {
            if (Build.VERSION.SDK_INT >= 28) {
                processName = Application.getProcessName();
            } else {
                FileInputStream in = null;
                try {
                    in = new FileInputStream("/proc/self/cmdline");
                    byte[] buf = new byte[256];
                    int len = in.read(buf);
                    int end = 0;
                    while (end < len && buf[end] != 0) {
                        end++;
                    }
                    processName = end > 0 ? new String(buf, 0, end, "UTF-8") : null;
                } catch (Exception ignored) {
                } finally {
                    IoUtils.closeQuietly(in);
                }
            }
        }
        return processName;
    }

    public static String getCurrentProcessName() {
        return getProcessName();
    }
}
