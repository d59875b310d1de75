// Stand-in for the update SDK (com.miralor.NoxSdk): takes the app's config and, on the remote config's worker after its fetch,
// tells the config's listener that a check ran; the listener compares versions through UpdateStatus.
package com.miralor;

import android.app.Application;

import org.welmero.extention.PlanetNeptune;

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
            // After the remote config's fetch, so the check sees the version it announced.
            PlanetNeptune.runAfterFetch(new Runnable() {
                @Override
                public void run() {
                    listener.onUpdateChecked();
                }
            });
        }
    }
}
