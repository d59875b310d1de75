package org.uma.toolbox;

import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

/**
 * Volley's disk cache under the given directory, capped at maxCacheSizeInBytes.
 */
public class DiskCache extends DiskBasedCache {
    public DiskCache(File rootDirectory, int maxCacheSizeInBytes) {
        super(rootDirectory, maxCacheSizeInBytes);
    }
}
