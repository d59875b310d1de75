package org.uma.toolbox;

import android.graphics.Bitmap;

import com.android.volley.Request;
import com.android.volley.Response;

/**
 * Volley's image request at full size (no scaling), reporting the priority it was given.
 */
public class ImageRequest extends com.android.volley.toolbox.ImageRequest {
    private final Request.Priority priority;

    public ImageRequest(String url, Response.Listener<Bitmap> listener, Bitmap.Config decodeConfig,
            Response.ErrorListener errorListener, Request.Priority priority) {
        super(url, listener, 0, 0, decodeConfig, errorListener);
        this.priority = priority != null ? priority : Request.Priority.LOW;
    }

    @Override
    public Request.Priority getPriority() {
        return priority;
    }
}
