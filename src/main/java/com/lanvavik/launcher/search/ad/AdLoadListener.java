package com.lanvavik.launcher.search.ad;

/**
 * Told how the load of an ads list goes.
 */
public interface AdLoadListener {
    void onLoadStart();

    void onAdsLoaded();

    void onLoadFailed();
}
