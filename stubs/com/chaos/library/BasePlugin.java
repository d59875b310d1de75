// Stand-in for the JS-bridge library's plugin base (com.chaos.library.BasePlugin): a plugin answers the
// actions a web page calls on it.
package com.chaos.library;

import android.content.Context;

import org.json.JSONObject;

import com.chaos.library.core.PluginOptions;

public abstract class BasePlugin {
    private final Context context;

    public BasePlugin(Context context, PluginOptions options) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract String getVersion();

    /**
     * Runs the action; a non-null return is the immediate answer, else the plugin answers later
     * through the callback.
     */
    public abstract String exec(String action, JSONObject params, PluginCallback callback);

    protected void destroy() {
    }
}
