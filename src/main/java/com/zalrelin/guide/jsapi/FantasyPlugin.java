/*
 * Routes string-named actions to methods of a JsApi instance through reflection. The constructor
 * sorts the names of JsApi's declared methods by return type: JSONObject or void. exec checks
 * those name sets, then invokes the public method of that name taking (JSONObject,
 * PluginCallback). It returns the JSON as a string for the first kind and null for the second.
 * destroy forwards to JsApi.onDestroy.
 */
package com.zalrelin.guide.jsapi;

import android.content.Context;
import android.support.annotation.Keep;

import com.chaos.library.BasePlugin;
import com.chaos.library.PluginCallback;
import com.chaos.library.core.PluginOptions;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

@Keep
public class FantasyPlugin extends BasePlugin {

    private static final boolean DEBUG = false;
    private static final String TAG = "Fantasy.FantasyPlugin";
    private JsApi mJsApi;

    /**
     * Holds names only, so overloads share one entry, and private methods or other signatures
     * returning JSONObject are listed here too.
     */
    private Set<String> methodsWithReturns = new HashSet<>(5);
    private Set<String> methodsWithoutReturns = new HashSet<>(5);

    public FantasyPlugin(Context context, PluginOptions config) {
        super(context, config);
        mJsApi = new JsApi();
        Method[] methods = mJsApi.getClass().getDeclaredMethods();
        for (Method method : methods) {
            String returnType = method.getReturnType().getName();
            // getName gives the fully qualified class name, and a void return type reports the
            // literal "void", so the two branches compare strings.
            if (returnType.equals(JSONObject.class.getName())) {
                methodsWithReturns.add(method.getName());
            } else if (returnType.equals("void")) {
                methodsWithoutReturns.add(method.getName());
            }
        }
    }

    @Override
    public String getVersion() {
        return "1.0.0";
    }

    @Override
    public String exec(String action, JSONObject params, PluginCallback callbackContext) {
        // An action that is in neither set returns null without any method being called.
        String result = null;
        if (methodsWithReturns.contains(action)) {
            result = dispatchJsApiWithResult(action, params, callbackContext).toString();
        } else if (methodsWithoutReturns.contains(action)) {
            dispatchJsApi(action, params, callbackContext);
        }
        return result;
    }

    @Override
    protected void destroy() {
        mJsApi.onDestroy();
    }

    private JSONObject dispatchJsApiWithResult(String action, JSONObject params, PluginCallback callbackContext) {
        try {
            // Only a public method taking (JSONObject, PluginCallback) matches. Any failure, including an
            // exception thrown inside the JsApi method, surfaces as IllegalStateException.
            return (JSONObject) JsApi.class.getMethod(action, JSONObject.class, PluginCallback.class)
                    .invoke(mJsApi, params, callbackContext);
        } catch (Exception e) {
            throw new IllegalStateException(action + " not found in JsApi");
        }
    }

    private void dispatchJsApi(String action, JSONObject params, PluginCallback callbackContext) {
        try {
            JsApi.class.getMethod(action, JSONObject.class, PluginCallback.class)
                    .invoke(mJsApi, params, callbackContext);
        } catch (Exception e) {
            // Failures of void actions are only printed here, so exec still returns null to the
            // caller.
            e.printStackTrace();
        }
    }
}
