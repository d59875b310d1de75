/*
 * Loads a named properties source through ConfigFiles into an in-memory Properties set and serves
 * typed lookups from it. Each instance with a non-empty name is registered in a static map when it
 * is constructed. Later, reloadByName can find that instance and re-read its source in the
 * background on the TaskRunner.
 */
package org.obvabex.common.config;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.obvabex.common.task.TaskRunner;
import org.obvabex.common.utils.ConfigFiles;
import org.obvabex.common.utils.IoUtils;

/**
 * 基于 Properties 的配置读取，可按名称重新加载
 */
public class PropertyConfig {
    /**
     * Registry keyed by config name; a later instance with the same name replaces the earlier
     * entry.
     */
    private static final Map<String, PropertyConfig> instances = new ConcurrentHashMap<String, PropertyConfig>(20);

    private File file;
    private final String encoding;
    protected final Properties properties;
    protected final boolean secure;
    protected final Context context;

    private String name;

    public PropertyConfig(Context context, String name, boolean secure) {
        this.properties = new Properties();
        // The application context is kept when there is one, since the instance stays reachable
        // from the static registry.
        Context appContext = context.getApplicationContext();
        this.context = appContext != null ? appContext : context;
        this.name = name;
        encoding = null;

        this.secure = secure;
        // Loads before registering, so an instance found by reloadByName has already been filled
        // once.
        reload();
        if (!TextUtils.isEmpty(name)) {
            instances.put(name, this);
        }
    }

    public final void reload() {
        // Cleared first so keys dropped from the source disappear; a failed read then leaves the
        // set empty or holding only what was read before the failure, and no exception reaches the
        // caller.
        properties.clear();
        if (!TextUtils.isEmpty(name)) {
            InputStream inputStream = null;
            try {
                inputStream = ConfigFiles.openStream(context, name);
                if (TextUtils.isEmpty(encoding)) {
                    properties.load(inputStream);
                } else {
                    // 有正确的编码时则强制转换一次,如部分文件是utf8
                    properties.load(new InputStreamReader(inputStream, encoding));
                }
            } catch (Exception e) {
            } finally {
                IoUtils.closeQuietly(inputStream);
            }
        } else if (file != null) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                if (TextUtils.isEmpty(encoding)) {
                    properties.load(inputStream);
                } else {
                    properties.load(new InputStreamReader(inputStream, encoding));
                }
            } catch (Exception e) {
            } finally {
                IoUtils.closeQuietly(inputStream);
            }
        }
    }

    public String getString(String key) {
        return properties.getProperty(key);
    }

    public final String getString(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }

    /**
     * A missing key parses the default's own string form; a value that does not parse, such as
     * "abc", falls back to defaultValue.
     */
    public final long getLong(String key, long defaultValue) {
        try {
            return Long.parseLong(properties.getProperty(key, String.valueOf(defaultValue)));
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Same rules as getLong; a value outside int range, such as 3000000000, also fails to parse
     * and yields defaultValue.
     */
    public final int getInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(properties.getProperty(key, String.valueOf(defaultValue)));
        } catch (Exception ignored) {
            return defaultValue;
        }
    }

    /**
     * Empty or unregistered names are ignored; the reload runs later on the TaskRunner, so the
     * caller returns before the new values are in place.
     */
    public static void reloadByName(String name) {
        if (!TextUtils.isEmpty(name)) {
            final PropertyConfig config = instances.get(name);
            if (config != null) {
                TaskRunner.getInstance().execute(new Runnable() {

                    @Override
                    public final void run() {
                        config.reload();
                    }

                });
            }
        }
    }
}
