// Stand-in for the JS-bridge library's reply channel to the page (com.chaos.library.PluginCallback).
package com.chaos.library;

public interface PluginCallback {
    void sendResult(PluginResult result);
}
