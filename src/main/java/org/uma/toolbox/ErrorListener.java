package org.uma.toolbox;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Hands a failed download to the loader's batch for its cache key.
 */
public class ErrorListener implements Response.ErrorListener {
    private final ImageLoaderCore imageLoaderCore;
    private final String cacheKey;

    public ErrorListener(ImageLoaderCore imageLoaderCore, String cacheKey) {
        this.imageLoaderCore = imageLoaderCore;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        imageLoaderCore.onGetImageError(cacheKey, error);
    }
}
