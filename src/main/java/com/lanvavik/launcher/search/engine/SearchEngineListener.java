package com.lanvavik.launcher.search.engine;

import com.lanvavik.launcher.search.lib.SEInfo;

/**
 * Told which engine is now the current one.
 */
public interface SearchEngineListener {
    void onSearchEngineChanged(SEInfo seInfo);
}
