package com.lanvavik.browser.download_v2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The active network, or null when there is none.
 */
public final class NetworkInfoFetcher {
    private final Context context;

    public NetworkInfoFetcher(Context context) {
        this.context = context;
    }

    public NetworkInfo getNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
