package com.lanvavik.launcher.search.engine;

import android.content.Context;

/**
 * Holds the one search engine manager of the process.
 */
public final class SearchEngineManagerProvider {
    private static SearchEngineManager instance = null;

    public static synchronized SearchEngineManager getInstance(Context context) {
        if (instance == null) {
            instance = new SearchEngineManager(context);
        }
        return instance;
    }
}
