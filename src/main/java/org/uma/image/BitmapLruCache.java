/*
 * A size-bounded LruCache of bitmaps keyed by string that serves as ImageLoader's MemoryCache;
 * each entry weighs its row bytes times its height, so maxSize is a budget in bytes.
 */
package org.uma.image;

import android.graphics.Bitmap;
import android.util.LruCache;

import org.uma.toolbox.MemoryCache;

/**
 * 位图缓存类
 */
public final class BitmapLruCache extends LruCache<String, Bitmap> implements MemoryCache {
    @Override
    protected final int sizeOf(String key, Bitmap value) {
        // 计算每个进来的Bitmap的大小，当总大小大于最大值的时候，LruCache会移除最近最少使用的
        return value.getRowBytes() * value.getHeight();
    }

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public final Bitmap getBitmap(String url) {
        // Returns null on a miss; a hit also marks the entry as most recently used, which delays
        // its eviction.
        return get(url);
    }

    @Override
    public final void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
