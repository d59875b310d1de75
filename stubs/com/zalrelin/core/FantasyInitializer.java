// Stand-in for the consent SDK's initialiser (com.zalrelin.core.FantasyInitializer): after agreement
// it tells the registered CoreListeners that the SDK is ready.
package com.zalrelin.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class FantasyInitializer {
    public static void init(Context context) {
        init(context, false);
    }

    static void init(Context context, boolean agreeJustNow) {
        FantasyCore.attach(context);
        List<CoreListeners.Listener> listeners;
        synchronized (CoreListeners.LOCK) {
            listeners = new ArrayList<>(CoreListeners.getInstance().listeners);
        }
        for (CoreListeners.Listener listener : listeners) {
            listener.onInitialized(agreeJustNow);
        }
    }
}
