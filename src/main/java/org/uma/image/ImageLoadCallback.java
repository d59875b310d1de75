/*
 * Receives the outcome of one image load and passes it to the target view, but only while the
 * view's loading-task tag still matches this load's task id. ImageLoader creates one callback per
 * loadImage call and stamps the view with the same id, so a newer load on a reused view silences
 * older callbacks. Cache hits, network results, placeholders and errors all go through
 * ImageTarget.onImageReady, each with its own mode code.
 */
package org.uma.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.android.volley.VolleyError;

import org.uma.R;
import org.uma.graphics.view.loader.ImageTarget;
import org.uma.toolbox.ImageLoaderCore.ImageContainer;
import org.uma.toolbox.ImageLoaderCore.ImageListener;

final class ImageLoadCallback implements ImageListener {
    final Drawable placeholder;
    final View view;
    final String requestUrl;
    final Integer taskId;
    final Drawable errorDrawable;
    final ImageLoader imageLoader;

    ImageLoadCallback(final ImageLoader imageLoader, final Drawable placeholder, final View view, final String requestUrl,
            final Integer taskId, final Drawable errorDrawable) {
        this.imageLoader = imageLoader;
        this.placeholder = placeholder;
        this.view = view;
        this.requestUrl = requestUrl;
        this.taskId = taskId;
        this.errorDrawable = errorDrawable;
    }

    @Override
    public final void deliver(final ImageContainer imageContainer, final boolean isImmediate) {
        // Checked first so that a bitmap arriving for a view that has since started another load
        // is dropped.
        if (isRequestCurrent()) {
            final Bitmap bitmap = imageContainer.bitmap;
            if (bitmap != null) {
                // An immediate delivery with a bitmap is a memory-cache hit; it gets its own code
                // only when a placeholder exists, otherwise it takes the same code as a network
                // result.
                if (isImmediate && placeholder != null) {
                    ((ImageTarget) this.view).onImageReady(imageContainer, requestUrl, bitmap, placeholder, 9);
                } else {
                    ((ImageTarget) this.view).onImageReady(imageContainer, requestUrl, bitmap, placeholder, 1);
                }
            } else {
                // A null bitmap here is the immediate cache-miss notice; without a placeholder
                // nothing is shown.
                if (placeholder != null) {
                    ((ImageTarget) this.view).onImageReady(imageContainer, requestUrl, bitmap, placeholder, 4);
                }
            }
        }
    }

    private boolean isRequestCurrent() {
        // A view with no tag yields null, equals then returns false, and the load is treated as
        // stale.
        final Integer uid = (Integer) view.getTag(R.id.uma_task_id_for_loading_image);
        return taskId.equals(uid);
    }

    @Override
    public final void onErrorResponse(final VolleyError error) {
        // Errors are shown only when an error drawable exists and the load is still current.
        if (errorDrawable != null && isRequestCurrent()) {
            ((ImageTarget) this.view).onImageReady(null, requestUrl, null, errorDrawable, 2);

        }
    }
}
