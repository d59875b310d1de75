package com.lanvavik.browser.main;

import com.lanvavik.browser.utils.FileUtils;

/**
 * Measures the WebView cache size on a worker thread.
 */
final class CacheSizeTask implements Runnable {
    final MainBrowserController controller;

    CacheSizeTask(MainBrowserController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        // Writes into the controller's cacheSize, which clearWebViewCacheIfNeeded compares against
        // its threshold.
        controller.cacheSize = FileUtils.getWebViewCacheSize(controller.appContext);
    }
}
