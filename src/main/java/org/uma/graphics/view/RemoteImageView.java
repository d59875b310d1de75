package org.uma.graphics.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.Request;

import org.uma.graphics.view.loader.ImageTarget;
import org.uma.image.ImageLoaderApi;
import org.uma.toolbox.ImageLoaderCore;

/**
 * An ImageView that shows the image at a URL, fetched through the image loader it is given. The
 * default image shows while loading, on failure and for an empty URL.
 */
public class RemoteImageView extends ImageView implements ImageTarget {
    private ImageLoaderApi imageLoader;
    private ImageLoaderApi.Cancelable currentLoad;
    private Request.Priority priority = Request.Priority.NORMAL;

    public RemoteImageView(Context context) {
        super(context);
    }

    public RemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageLoader(ImageLoaderApi imageLoader) {
        this.imageLoader = imageLoader;
    }

    public boolean hasImageLoader() {
        return imageLoader != null;
    }

    public void setPriority(Request.Priority priority) {
        this.priority = priority;
    }

    public void setImageUrl(String url, int defaultResId) {
        // A new URL replaces the previous load; its late answer is also dropped by the loader.
        if (currentLoad != null) {
            currentLoad.cancel();
            currentLoad = null;
        }
        if (TextUtils.isEmpty(url) || imageLoader == null) {
            setImageResource(defaultResId);
            return;
        }
        currentLoad = imageLoader.loadImage(url, this, defaultResId, null, null, priority, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void onImageReady(ImageLoaderCore.ImageContainer container, String requestUrl, Bitmap imageBitmap,
            Drawable placeHolderDrawable, int source) {
        if (imageBitmap != null) {
            setImageBitmap(imageBitmap);
        } else if (placeHolderDrawable != null) {
            setImageDrawable(placeHolderDrawable);
        }
    }
}
