/*
 * Lazily creates one shared ImageLoaderApi on the first call, built from the application context
 * and the cache from SearchCacheHolder, using double-checked locking on the class.
 */
package com.lanvavik.launcher.search;

import com.lanvavik.browser.app.ApusBrowserApplication;
import org.uma.image.ImageLoader;
import org.uma.image.ImageLoaderApi;

public class ImageLoaderHolder {
    private static ImageLoaderApi instance = null;

    public static ImageLoaderApi getImageLoader() {
        if (instance == null) {
            synchronized (ImageLoaderHolder.class) {
                if (instance == null) {
                    instance = new ImageLoader(ApusBrowserApplication.appContext, SearchCacheHolder.getCache());
                }
            }
        }

        return instance;
    }
}
