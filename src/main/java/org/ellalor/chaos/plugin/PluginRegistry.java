package org.ellalor.chaos.plugin;

import com.chaos.library.PluginCallback;

import java.util.concurrent.ConcurrentHashMap;

public final class PluginRegistry {

    ConcurrentHashMap<String, PluginCallback> handlers = new ConcurrentHashMap<>();

    private PluginRegistry() {
    }

    public static final class SingletonHolder {
        public static PluginRegistry instance = new PluginRegistry();
    }

    public final void register(String action, PluginCallback handler) {
        handlers.put(action, handler);
    }
}
