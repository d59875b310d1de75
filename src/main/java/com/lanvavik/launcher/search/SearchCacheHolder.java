/*
 * Lazily creates one shared QueueProvider, an external cache under a fixed relative path, on the
 * first call using double-checked locking; ImageLoaderHolder hands this same instance to its image
 * loader.
 */
package com.lanvavik.launcher.search;

import com.lanvavik.browser.app.ApusBrowserApplication;
import org.uma.queue.ExternalCacheQueueHolder;
import org.uma.queue.QueueProvider;

public class SearchCacheHolder {
    private static QueueProvider instance = null;

    public static QueueProvider getCache() {
        if (instance == null) {
            synchronized (SearchCacheHolder.class) {
                if (instance == null) {
                    instance = new ExternalCacheQueueHolder(ApusBrowserApplication.appContext,
                            "apusbrowserpro/search/cache",
                            "apusbrowserpro/search/cache");
                }
            }
        }

        return instance;
    }
}
