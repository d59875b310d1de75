// Stand-in for the JS-bridge library's reply (com.chaos.library.PluginResult).
package com.chaos.library;

public final class PluginResult {
    public enum Status {
        OK, ERROR
    }

    public final Status status;
    public final String message;

    public PluginResult(Status status) {
        this(status, null);
    }

    public PluginResult(Status status, String message) {
        this.status = status;
        this.message = message;
    }
}
