// Stand-in for the remote-config SDK (org.welmero.extention.PlanetNeptune). It keeps what the app
// gives it (context, config, listener, modules); the maker's config server is not part of this
// build, so nothing is fetched and data handed to upload stays pending in its preferences.
package org.welmero.extention;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.welmero.NeptuneConfig;
import org.welmero.listener.NeptuneListener;

public final class PlanetNeptune {
    private static final PlanetNeptune INSTANCE = new PlanetNeptune();

    private static Context context;
    private static NeptuneConfig config;
    private static NeptuneListener listener;
    private static final List<String> modules = new ArrayList<>();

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

    public static void init(Application application, ConfigProvider provider) {
        context = application;
        config = provider.getConfig();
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
