// Stand-in for the crash-reporting SDK's uploader (org.belvera.CrashUploader): sends a report written
// by crash.guard.CrashGuard to the upload address of the app's crash config.
package org.belvera;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import crash.config.CrashUploadSettings;
import crash.guard.CrashGuard;

import org.obvabex.common.utils.IoUtils;

public final class CrashUploader {
    private final Context context;

    public CrashUploader(Context context) {
        this.context = context;
    }

    /**
     * True while the user allows crash reports to be sent.
     */
    public static boolean canUpload(Context context) {
        return CrashUploadSettings.isEnabled(context);
    }

    /**
     * Starts the app again in a new task.
     */
    public static void restartApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Posts the report; 0 when the server took it (the report is then deleted), -1 otherwise.
     */
    public Integer upload(String hash, String name, String version) {
        File file = CrashGuard.getReportFile(context, hash);
        String url = context.getSharedPreferences("crash_guard", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS)
                .getString("upload_url", null);
        if (TextUtils.isEmpty(hash) || !file.isFile() || TextUtils.isEmpty(url)) {
            return -1;
        }
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            Uri uri = Uri.parse(url).buildUpon().appendQueryParameter("name", name)
                    .appendQueryParameter("version", version).appendQueryParameter("hash", hash).build();
            connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(20000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            in = new FileInputStream(file);
            out = connection.getOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.close();
            int code = connection.getResponseCode();
            if (code >= 200 && code < 300) {
                file.delete();
                return 0;
            }
            return -1;
        } catch (Exception e) {
            return -1;
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
