package org.uma.image;

import android.graphics.Bitmap;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.RetryPolicy;

import org.uma.graphics.view.loader.ImageTarget;

/**
 * for public 图片加载代理接口
 */
public interface ImageLoaderApi {
    /**
     * 加载图片
     */
    <TRemoteImageView extends View & ImageTarget> Cancelable loadImage(String url, TRemoteImageView view,
            int defaultId, Object tag, RetryPolicy retryPolicy, Request.Priority priority, Bitmap.Config config);

    /**
     * 用于扩展的一个接口,用于包装返回的加载任务
     */
    interface Cancelable {
        /**
         * Detaches this load from its pending or answered batch. Loads served from the memory
         * cache are unaffected.
         */
        void cancel();
    }
}
