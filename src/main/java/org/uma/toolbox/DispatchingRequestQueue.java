package org.uma.toolbox;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;

/**
 * Volley's request queue: one cache dispatcher and a pool of network dispatchers, with results
 * delivered on the main thread.
 */
public class DispatchingRequestQueue extends RequestQueue {
    public DispatchingRequestQueue(Cache cache, Network network) {
        super(cache, network);
    }
}
