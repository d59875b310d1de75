// Stand-in for the remote-config SDK (org.welmero.extention.PlanetNeptune): in the process the app's
// config names, fetches the config (JSON) from the address in its setting "config_host", stores its
// properties, update info and files where their readers look and tells the app's listener of each
// file; data handed to upload stays pending in its preferences.
package org.welmero.extention;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;
import org.obvabex.common.utils.IoUtils;
import org.obvabex.common.utils.ProcessUtils;
import org.welmero.NeptuneConfig;
import org.welmero.bean.ServerConfig;
import org.welmero.listener.NeptuneListener;

public final class PlanetNeptune {
    private static final PlanetNeptune INSTANCE = new PlanetNeptune();

    private static Context context;
    private static NeptuneConfig config;
    private static NeptuneListener listener;
    private static final List<String> modules = new ArrayList<>();
    /**
     * One background thread: work handed to runAfterFetch runs after the fetch started before it.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    /**
     * Gives the SDK its config; implemented by the app.
     */
    public interface ConfigProvider {
        NeptuneConfig getConfig();
    }

    public interface UploadCallback {
        void onUploaded(boolean success);
    }

    public static PlanetNeptune getInstance() {
        return INSTANCE;
    }

    public static void attach(Application application) {
        context = application;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Keeps the config and, in the process it names, fetches the remote config in the background.
     */
    public static void init(Application application, ConfigProvider provider) {
        context = application;
        config = provider.getConfig();
        if (config.processName.equals(ProcessUtils.getProcessName())) {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    fetch();
                }
            });
        }
    }

    /**
     * Runs the task in the background once a fetch already started in this process has ended.
     */
    public static void runAfterFetch(Runnable task) {
        worker.execute(task);
    }

    /**
     * Asks the config server for this app's config. The answer is a JSON object: "product_id" (a
     * number), "props" (name to text, read by RemoteProps), "updates" (package to the newest version
     * code, read by UpdateStore) and "files" (file name to content, kept in the files dir where
     * ConfigFiles reads them); each file is then announced to the listener. A failed request
     * leaves the stored config as it was.
     */
    static void fetch() {
        ServerConfig server = config.getServerConfig();
        SharedPreferences prefs = NeptunePrefs.prefs(context);
        HttpURLConnection connection = null;
        try {
            Uri uri = Uri.parse(prefs.getString("config_host", server.configHost) + server.configPath).buildUpon()
                    .appendQueryParameter("pkg", context.getPackageName())
                    .appendQueryParameter("version", config.getVersion())
                    .appendQueryParameter("client", config.getClientId())
                    .appendQueryParameter("modules", modules()).build();
            connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(20000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) > 0) {
                body.write(buf, 0, len);
            }
            JSONObject answer = new JSONObject(body.toString("UTF-8"));
            SharedPreferences.Editor editor = prefs.edit();
            if (answer.has("product_id")) {
                editor.putLong("product_id", answer.getLong("product_id"));
            }
            JSONObject props = answer.optJSONObject("props");
            if (props != null) {
                for (Iterator<String> keys = props.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    editor.putString("prop_" + key, props.getString(key));
                }
            }
            JSONObject updates = answer.optJSONObject("updates");
            if (updates != null) {
                for (Iterator<String> keys = updates.keys(); keys.hasNext(); ) {
                    String packageName = keys.next();
                    editor.putLong("update_version_" + packageName, updates.getLong(packageName));
                }
            }
            editor.commit();
            JSONObject files = answer.optJSONObject("files");
            if (files != null) {
                for (Iterator<String> keys = files.keys(); keys.hasNext(); ) {
                    String name = keys.next();
                    File file = new File(context.getFilesDir(), name);
                    IoUtils.writeStringToFile(file, files.getString(name), "UTF-8");
                    if (listener != null) {
                        listener.onFileUpdate(name, file.getPath());
                    }
                }
            }
        } catch (Exception e) {
            // Unreachable server or a malformed answer: the config stays as it was.
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * True once the app has given the SDK its config in this process.
     */
    public static boolean isEnabled(Context ctx) {
        return config != null;
    }

    public static void setRemoteConfigListener(NeptuneListener configListener) {
        listener = configListener;
    }

    private static String modules() {
        synchronized (modules) {
            return TextUtils.join(",", modules);
        }
    }

    public static void setModules(List<String> names) {
        synchronized (modules) {
            modules.clear();
            modules.addAll(names);
        }
    }

    /**
     * The product id the config server assigned to this install, 0 while none is known.
     */
    public static long getProductId(Context ctx) {
        return NeptunePrefs.getLong(ctx, "product_id", 0L);
    }

    /**
     * Records the start and logs it through the config's logger.
     */
    public static void onActivityStart() {
        if (context != null) {
            NeptunePrefs.putLong(context, "last_active_time", System.currentTimeMillis());
            if (config != null && config.getLogger() != null) {
                config.getLogger().log(1, "activity_start", new Bundle());
            }
        }
    }

    /**
     * Keeps the data as pending upload of its type.
     */
    public void upload(String type, String data, UploadCallback callback) {
        if (context != null && data != null) {
            Bundle values = new Bundle();
            values.putString("pending_upload_" + type, data);
            NeptunePrefs.putAll(context, values);
        }
    }
}
