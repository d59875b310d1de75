// Stand-in for the crash-reporting SDK (crash.guard.CrashGuard). On an uncaught exception it writes
// the report to files/crash/<hash>.txt and, unless the app's callback handled the crash, opens the
// report screen org.belvera.UploadActivity in the ":upload" process.
package crash.guard;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.hera.crash.CrashConfig;
import org.hera.crash.CrashLogReporter;
import org.obvabex.common.utils.HashUtils;
import org.obvabex.common.utils.IoUtils;
import org.obvabex.common.utils.ProcessUtils;

public final class CrashGuard {
    public static boolean isCrashProcess() {
        String name = ProcessUtils.getProcessName();
        return name != null && name.endsWith(":upload");
    }

    public static File getReportFile(Context context, String hash) {
        return new File(new File(context.getFilesDir(), "crash"), hash + ".txt");
    }

    private static CrashConfig config;

    /**
     * Installs the handler once per process; a later call only replaces the config.
     */
    public static synchronized void install(final Application app, CrashConfig crashConfig) {
        boolean installed = config != null;
        config = crashConfig;
        if (installed) {
            return;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                try {
                    if (config.options.callback == null || !config.options.callback.onCrash()) {
                        report(config.context, config, error);
                    }
                } catch (Throwable e) {
                    Log.e("CrashGuard", "report failed", e);
                }
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            }
        });
    }

    private static void report(Context context, CrashConfig config, Throwable error) throws Exception {
        StringWriter trace = new StringWriter();
        error.printStackTrace(new PrintWriter(trace));
        String text = config.appName + " " + config.version + " (" + config.tag + ")\nclient "
                + config.getClientId() + ", channel " + config.getChannelId() + "\n" + trace;
        String hash = HashUtils.hash(trace.toString());
        File file = getReportFile(context, hash);
        file.getParentFile().mkdirs();
        IoUtils.writeStringToFile(file, text, "UTF-8");
        context.getSharedPreferences("crash_guard", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS).edit()
                .putString("upload_url", config.uploadUrl()).commit();
        CrashLogReporter reporter = config.logReporter();
        if (reporter != null) {
            Bundle data = new Bundle();
            data.putString("hash_s", hash);
            reporter.report(1, "crash", data);
        }
        Intent intent = new Intent().setClassName(context, "org.belvera.UploadActivity")
                .putExtra("es_hs", hash).putExtra("es_lb", config.appName)
                .putExtra("es_nm", context.getPackageName()).putExtra("es_vr", config.version)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
