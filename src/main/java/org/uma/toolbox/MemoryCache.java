package org.uma.toolbox;

import android.graphics.Bitmap;

/**
 * In-memory bitmap store that the image loader checks before it asks the request queue.
 */
public interface MemoryCache {
    Bitmap getBitmap(String cacheKey);

    void putBitmap(String cacheKey, Bitmap bitmap);
}
