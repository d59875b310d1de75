// Stand-in for the consent SDK's listener list (com.zalrelin.core.CoreListeners).
package com.zalrelin.core;

import java.util.ArrayList;
import java.util.List;

public final class CoreListeners {
    public static final Object LOCK = new Object();
    private static final CoreListeners INSTANCE = new CoreListeners();

    /**
     * Guarded by LOCK.
     */
    public final List<Listener> listeners = new ArrayList<>();

    public static CoreListeners getInstance() {
        return INSTANCE;
    }

    public interface Listener {
        /**
         * Called when the SDK is initialised after agreement; agreeJustNow is true when the user
         * agreed in this run.
         */
        void onInitialized(boolean agreeJustNow);
    }
}
