package org.uma.toolbox;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The shared state of the image loader: the memory cache, the request queue, the batches still
 * waiting on the network (pendingBatches) and the answered batches waiting to be handed out
 * (batchedResponses). Answers that arrive close together are handed out in one pass on the main
 * thread.
 */
public class ImageLoaderCore {
    private static final int BATCH_RESPONSE_DELAY_MS = 100;

    public final RequestQueue requestQueue;
    public final MemoryCache cache;
    public final HashMap<String, BatchedRequest> pendingBatches = new HashMap<String, BatchedRequest>();
    public final HashMap<String, BatchedRequest> batchedResponses = new HashMap<String, BatchedRequest>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable deliveryRunnable;

    public ImageLoaderCore(RequestQueue requestQueue, MemoryCache cache) {
        this.requestQueue = requestQueue;
        this.cache = cache;
    }

    final void onGetImageSuccess(String cacheKey, Bitmap response) {
        cache.putBitmap(cacheKey, response);
        final BatchedRequest batch = pendingBatches.remove(cacheKey);
        if (batch != null) {
            batch.responseBitmap = response;
            batchResponse(cacheKey, batch);
        }
    }

    final void onGetImageError(String cacheKey, VolleyError error) {
        final BatchedRequest batch = pendingBatches.remove(cacheKey);
        if (batch != null) {
            batch.error = error;
            batchResponse(cacheKey, batch);
        }
    }

    private void batchResponse(String cacheKey, BatchedRequest batch) {
        batchedResponses.put(cacheKey, batch);
        if (deliveryRunnable == null) {
            deliveryRunnable = new Runnable() {
                @Override
                public void run() {
                    for (BatchedRequest answered : batchedResponses.values()) {
                        for (ImageContainer container : answered.containers) {
                            if (container.listener == null) {
                                continue;
                            }
                            if (answered.error == null) {
                                container.bitmap = answered.responseBitmap;
                                container.listener.deliver(container, false);
                            } else {
                                container.listener.onErrorResponse(answered.error);
                            }
                        }
                    }
                    batchedResponses.clear();
                    deliveryRunnable = null;
                }
            };
            handler.postDelayed(deliveryRunnable, BATCH_RESPONSE_DELAY_MS);
        }
    }

    /**
     * Receives the bitmap (null while loading) and load errors for one container.
     */
    public interface ImageListener extends Response.ErrorListener {
        void deliver(ImageContainer container, boolean isImmediate);
    }

    /**
     * One caller's view of a load: the bitmap once it is there, and who to tell.
     */
    public class ImageContainer {
        public Bitmap bitmap;
        public final ImageListener listener;
        public final String cacheKey;
        public final String requestUrl;
        public final ImageLoaderCore imageLoaderCore = ImageLoaderCore.this;

        public ImageContainer(Bitmap bitmap, String requestUrl, String cacheKey, ImageListener listener) {
            this.bitmap = bitmap;
            this.requestUrl = requestUrl;
            this.cacheKey = cacheKey;
            this.listener = listener;
        }
    }

    /**
     * One network request and every container waiting on it.
     */
    public class BatchedRequest {
        private final Request<?> request;
        Bitmap responseBitmap;
        VolleyError error;
        public final List<ImageContainer> containers = new ArrayList<ImageContainer>();

        public BatchedRequest(Request<?> request, ImageContainer container) {
            this.request = request;
            containers.add(container);
        }

        public void addContainer(ImageContainer container) {
            containers.add(container);
        }

        /**
         * Returns true when this left the batch empty; the request is then cancelled.
         */
        public boolean removeContainer(ImageContainer container) {
            containers.remove(container);
            if (containers.size() == 0) {
                request.cancel();
                return true;
            }
            return false;
        }
    }
}
