/*
 * Circular remote image view that blanks its title and subtitle text views, when both exist,
 * before the parent shows an image whose source flags have bit value 1 set.
 */
package com.lanvavik.browser.homepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanvavik.widgets.CircleRemoteImageView;
import org.uma.toolbox.ImageLoaderCore;
import org.uma.util.BitUtils;

public class HomeRemoteImageView extends CircleRemoteImageView {
    private TextView titleView;
    private TextView subtitleView;

    public HomeRemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeRemoteImageView(Context context) {
        super(context);
    }

    @Override
    public final void onImageReady(ImageLoaderCore.ImageContainer imgContainer, String imgUrl, Bitmap bitmap, Drawable drawable,
            int source) {
        // Both views must be present; if either is missing, neither is cleared, and the image is
        // still passed to the parent.
        if (BitUtils.hasFlag(source, 1) &&
                titleView != null && subtitleView != null) {
            titleView.setText("");
            subtitleView.setText("");
        }
        super.onImageReady(imgContainer, imgUrl, bitmap, drawable, source);
    }
}
