// Stand-in for the update SDK (com.miralor.NoxSdk): takes the app's config and, on a background thread,
// tells the config's listener that a check ran; the listener compares versions through UpdateStatus.
package com.miralor;

import android.app.Application;

import org.obvabex.common.thread.ThreadPool;

public final class NoxSdk {
    /**
     * Gives the SDK its config; implemented by the app.
     */
    public interface InitCallback {
        NoxConfig getConfig();
    }

    public static void init(Application application, InitCallback callback) {
        final UpdateListener listener = callback.getConfig().getUpdateListener();
        if (listener != null) {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    listener.onUpdateChecked();
                }
            });
        }
    }
}
