/*
 * A target for loaded images: it can take a drawable directly, or a loaded bitmap with its request
 * URL, placeholder and source.
 */
package org.uma.graphics.view.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import org.uma.toolbox.ImageLoaderCore;

public interface ImageTarget {
  void setImageDrawable(Drawable drawable);

  void onImageReady(ImageLoaderCore.ImageContainer container, String requestUrl, Bitmap imageBitmap,
      Drawable placeHolderDrawable, int source);
}
