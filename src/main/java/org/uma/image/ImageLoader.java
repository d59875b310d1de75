/*
 * Loads a remote image into a view through a shared ImageLoaderCore, a memory cache and a Volley
 * queue. Each loadImage call stamps the view with a new task id, looks up a bitmap by a
 * size-prefixed key, and delivers it at once on a hit. On a miss it first sends a placeholder
 * notice, then either joins an in-flight batch for the same key or starts one network request and
 * records it in the core's pending batches. The returned handle undoes that bookkeeping through
 * cancel.
 */
package org.uma.image;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.RetryPolicy;

import java.util.concurrent.atomic.AtomicInteger;

import org.uma.R;
import org.uma.graphics.view.loader.ImageTarget;
import org.uma.queue.QueueProvider;
import org.uma.toolbox.ErrorListener;
import org.uma.toolbox.ImageLoaderCore;
import org.uma.toolbox.ImageLoaderCore.BatchedRequest;
import org.uma.toolbox.ImageLoaderCore.ImageContainer;
import org.uma.toolbox.ImageLoaderCore.ImageListener;
import org.uma.toolbox.ImageRequest;
import org.uma.toolbox.MemoryCache;
import org.uma.toolbox.ResponseListener;

public final class ImageLoader implements ImageLoaderApi {

    private final MemoryCache mImageCache;

    private final ImageLoaderCore imageLoaderCore;

    /**
     * Static, so task ids are unique across all loaders; incrementAndGet starts at 1, and the
     * resulting Integer is what ImageLoadCallback compares with the view tag.
     */
    private static final AtomicInteger sequenceCounter = new AtomicInteger();

    public ImageLoader(final Context context, final QueueProvider queueProvider) {
        // Gives the memory cache 30% of the app's memory class, converted from megabytes to bytes;
        // a 64 MB class gives about 19.2 MiB, roughly 20.1 million bytes.
        this(queueProvider, new BitmapLruCache(
                (int) (1024 * 1024 * (0.3F * ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass()))));
    }

    private ImageLoader(final QueueProvider queueProvider, final MemoryCache imageCache) {
        this(imageCache, new ImageLoaderCore(queueProvider.getRequestQueue(), imageCache));
    }

    private ImageLoader(final MemoryCache imageCache, final ImageLoaderCore loader) {
        this.mImageCache = imageCache;
        this.imageLoaderCore = loader;
    }

    @Override
    public final <TRemoteImageView extends View & ImageTarget> Cancelable loadImage(final String requestUrl, final TRemoteImageView view,
            final int defaultId, final Object tag, final RetryPolicy retryPolicy, Request.Priority priority, final Bitmap.Config config) {
        final Resources resources = view.getResources();
        final Drawable placeholder = resources.getDrawable(defaultId);
        final Drawable errorDrawable = resources.getDrawable(defaultId);
        // The id is stored on the view before any delivery, so the immediate delivery below
        // already passes ImageLoadCallback's currency check.
        final Integer taskId = sequenceCounter.incrementAndGet();
        // Mark the view with this task so stale callbacks are ignored.
        view.setTag(R.id.uma_task_id_for_loading_image, taskId);
        final ImageListener imageListener = new ImageLoadCallback(this, placeholder, view, requestUrl, taskId, errorDrawable);
        // Calls off the main thread get an IllegalStateException; the core's batch maps are read
        // and written below without locking.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("ImageLoader must be invoked from the main thread.");
        }
        // The bounds are fixed at zero, so every key starts with #W0#H0; for example, a.png maps
        // to #W0#H0a.png.
        final int maxWidth = 0;
        final int maxHeight = 0;
        // Calculate the cache key.
        final String cacheKey = new StringBuilder(12 + requestUrl.length()).append("#W").append(maxWidth).append("#H").append(maxHeight)
                .append(requestUrl).toString();
        // Check for a cached bitmap.
        Bitmap cachedBitmap = imageLoaderCore.cache.getBitmap(cacheKey);
        ImageContainer imageContainer;
        // A hit builds a container with no cache key and no listener, which makes a later cancel
        // do nothing for cached loads.
        if (cachedBitmap != null) {
            // Return the cached bitmap.
            imageContainer = imageLoaderCore.new ImageContainer(cachedBitmap, requestUrl, null, null);
            imageListener.deliver(imageContainer, true);
        } else {
            // The bitmap did not exist in the cache, fetch it!
            imageContainer = imageLoaderCore.new ImageContainer(null, requestUrl, cacheKey, imageListener);
            // Update the caller to let them know that they should use the default bitmap.
            imageListener.deliver(imageContainer, true);
            // Check to see if a request is already in-flight.
            BatchedRequest batchedRequest = imageLoaderCore.pendingBatches.get(cacheKey);
            // Requests for the same key share one network fetch; the new container is only
            // appended to the existing batch.
            if (batchedRequest != null) {
                // If it is, add this request to the list of listeners.
                batchedRequest.addContainer(imageContainer);
            } else {
                // The request is not already in flight. Send the new request to the network and track it.
                ImageRequest newRequest = new ImageRequest(requestUrl, new ResponseListener(imageLoaderCore, cacheKey),
                        config, new ErrorListener(imageLoaderCore, cacheKey), priority);
                // A null retry policy or tag leaves Volley's defaults in place; a tag allows
                // cancelling by tag on the queue.
                if (retryPolicy != null) {
                    newRequest.setRetryPolicy(retryPolicy);
                }
                if (tag != null) {
                    newRequest.setTag(tag);
                }
                // The request is queued and then registered under its key, so another call for
                // this key before the response arrives joins this batch.
                imageLoaderCore.requestQueue.add(newRequest);
                imageLoaderCore.pendingBatches.put(cacheKey, imageLoaderCore.new BatchedRequest(newRequest, imageContainer));
            }
        }
        return new CancelHandle(imageContainer);
    }

    /**
     * Withdraws one caller's container from the core's batch bookkeeping, leaving any other
     * callers that share the same fetch untouched.
     */
    static final class CancelHandle implements Cancelable {
        private final ImageContainer container;

        CancelHandle(final ImageContainer container) {
            this.container = container;
        }

        @Override
        public final void cancel() {
            // Only cache-miss containers carry a listener, so cache-hit handles fall through and
            // do nothing.
            if (container.listener != null) {
                BatchedRequest batchedRequest = container.imageLoaderCore.pendingBatches.get(container.cacheKey);
                if (batchedRequest != null) {
                    // When removeContainer returns true, the whole pending batch is dropped from
                    // pendingBatches under this key.
                    if (batchedRequest.removeContainer(container)) {
                        container.imageLoaderCore.pendingBatches.remove(container.cacheKey);
                    }
                } else {
                    // If no pending batch exists, the container may already belong to an answered
                    // batch under the same key.
                    batchedRequest = container.imageLoaderCore.batchedResponses.get(container.cacheKey);
                    if (batchedRequest != null) {
                        batchedRequest.removeContainer(container);
                        // Once the last container has left an answered batch, its key is removed
                        // from batchedResponses.
                        if (batchedRequest.containers.size() == 0) {
                            container.imageLoaderCore.batchedResponses.remove(container.cacheKey);
                        }
                    }
                }
            }
        }
    }
}
