package org.uma.toolbox;

import android.graphics.Bitmap;

import com.android.volley.Response;

/**
 * Hands a downloaded bitmap to the loader's batch for its cache key.
 */
public class ResponseListener implements Response.Listener<Bitmap> {
    private final ImageLoaderCore imageLoaderCore;
    private final String cacheKey;

    public ResponseListener(ImageLoaderCore imageLoaderCore, String cacheKey) {
        this.imageLoaderCore = imageLoaderCore;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onResponse(Bitmap response) {
        imageLoaderCore.onGetImageSuccess(cacheKey, response);
    }
}
